/*
 * Builds ImPacket instances for login, ping, confirmation, end and message traffic, and converts
 * packet lists to and from JSON through JsonUtil. A confirmation packet built from a received list
 * carries those packets' IDs joined by commas. The class holds no state; every method is static.
 */
package cn.com.im.socketlibrary.util;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.socketlibrary.packet.ImPacket;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PacketUtil {

	public static List<ImPacket> wrapInList(ImPacket pkg) {
		List<ImPacket> pks = new ArrayList<ImPacket>();
		pks.add(pkg);
		return pks;
	}

	public static String toJson(List<ImPacket> pks) {
		// Null and empty lists both give null rather than "[]", so callers must handle a null
		// payload.
		if (pks == null || pks.size() <= 0)
			return null;
		return JsonUtil.toJson(pks);
	}
	
	public static ImPacket createLoginPacket(String psw){
		ImPacket pkg = new ImPacket(7);
		pkg.setPsw(psw);
		return pkg;
	}

	public static List<ImPacket> fromJson(String json) {
		if (json == null)
			return null;
		// The anonymous TypeToken subclass keeps the generic List<ImPacket> type, so Gson builds
		// ImPacket elements rather than generic maps.
		return JsonUtil.fromJsonList(json,new TypeToken<List<ImPacket>>() {}.getType());
	}

	public static ImPacket createConfirmPacket(String confirmIDs) {
		ImPacket impg = new ImPacket(3);
		impg.setConfirmIDs(confirmIDs);
		return impg;
	}

	public static ImPacket createPingPacket() {
		ImPacket pingPkg = new ImPacket(2);
		// 除必须条件外，其他的都不去设置
		pingPkg.setID(null);
		pingPkg.setIsNeedConfirm(false);
		return pingPkg;
	}

	/**
	 * 通过List<ImPacket> 创建确认包,包含其中所有包的ID
	 */
	public static ImPacket createConfirmPacketFromList(List<ImPacket> pks) {
		// 设置发送确认包
		if (pks != null) {
			int size = pks.size();
			if (size > 0) {
				StringBuilder sbIds = new StringBuilder();
				for (int i = 0; i < size; i++) {
					ImPacket ckp = pks.get(i);
					// Packets with IDs a, b and c give "a,b,c", with no comma after the last ID; a
					// null ID is appended as the text "null".
					sbIds.append(ckp.getID());
					if (i != size - 1)
						sbIds.append(",");
				}
				return PacketUtil.createConfirmPacket(sbIds.toString());

			}
		}
		// A null or empty list yields no confirmation packet.
		return null;
	}
	
	public static ImPacket createEndPacket(String loginPacketID) {
		return createEndPacketWithCode(loginPacketID, -1);
	}

	public static ImPacket createEndPacketWithCode(String loginPacketID, int code) {
		ImPacket p = new ImPacket(1);
		p.setLoginPacketID(loginPacketID);
		p.setCode(code);
		p.setID(null);
		return p;
	}
	
	/**
	 * 创建一个默认的消息包
	 */
	public static ImPacket createDefaultMsgPacket(){
		return createMsgPacketOfType(1);
	}
	
	/**
	 * 创建一个指定类型的消息包
	 */
	public static ImPacket createMsgPacketOfType(int mt){
		// When only a main type is given, the subtype is -1.
		return createMsgPacket(mt, -1);
	}
	
	/** 
	 * 创建一个消息包
	 */
	public static ImPacket createMsgPacket(int mt,int mst){
		ImPacket pks = new ImPacket(4);
		pks.setMsgType(mt);
		pks.setMsgSubType(mst);
		// Unlike the ping packet, message packets request confirmation.
		pks.setIsNeedConfirm(true);
		return pks;
	}

}
