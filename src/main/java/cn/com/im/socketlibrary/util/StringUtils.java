/*
 * Builds random strings from a fixed alphabet, returning null for lengths below one.
 */
package cn.com.im.socketlibrary.util;

import java.util.Random;

public class StringUtils {
	private static Random random = new Random();
	/**
	 * Digits appear twice, so each digit is twice as likely as any letter.
	 */
	private static char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	public static String randomString(int length){
		if(length <1) {
			return null;
		}
		char[] buf = new char[length];
 
		for(int i=0;i<buf.length;i++){
			buf[i] = chars[random.nextInt(chars.length)];
		}
		return new String(buf);
	}

}
