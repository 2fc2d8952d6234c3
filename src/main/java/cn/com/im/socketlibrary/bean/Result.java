/*
 * A generic outcome that pairs an integer code with optional data and a description. Only code 0
 * counts as success.
 */
package cn.com.im.socketlibrary.bean;

public class Result<T> {
	private int cd = -1;
	private T data = null;
	private String ct = null;

	/**
	 * true maps to code 0 and false to -1, the same value the field starts with. The int
	 * constructors store any code directly.
	 */
	public Result(boolean flag) {
		if (flag)
			this.cd = 0;
		else
			this.cd = -1;
	}

	public Result(boolean flag, String desc) {
		this(flag);
		this.ct = desc;
	}

	public Result(boolean flag, T data) {
		this(flag);
		setData(data);
	}

	public Result(int code) {
		this.cd = code;
	}

	public Result(int code, String desc) {
		this(code);
		this.ct = desc;
	}

	public Result(int code, T data) {
		this(code);
		setData(data);
	}

	public int getCode() {
		return cd;
	}

	public T getData() {
		return data;
	}

	public String getDesc() {
		return ct;
	}

	public boolean isSuccess() {
		return this.cd == 0;
	}

	public void setCode(int code) {
		this.cd = code;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setDesc(String desc) {
		this.ct = desc;
	}

}
