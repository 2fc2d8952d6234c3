/*
 * Holds a single mutable packet whose int tp selects its kind, and the is…Packet methods compare
 * tp with fixed codes 1 to 9. Fields for confirm, login, request and message packets all live side
 * by side. Numeric fields are stored as strings: int setters append to "" and the getters parse
 * them back through TypeConvert. New packets get ids from a synchronized static counter, and
 * toString hands the whole object to JsonUtil.
 */
package cn.com.im.socketlibrary.packet;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.json.NoJson;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.im.socketlibrary.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ImPacket implements Serializable {
	private static final long serialVersionUID = -2017702924451070129L;

	/**
	 * Sentinel id: getID returns null when id equals this value, even though the field itself
	 * holds the text.
	 */
	public static final String ID_NOT_AVAILABLE = "ID_NOT_AVAILABLE";
	
	/**
	 * Five random characters chosen once when the class loads and shared by every id nextID builds
	 * in this process.
	 */
	private static String prefix = StringUtils.randomString(5);
	private static long long_id = 0;
	/**
	 * Builds prefix-counter-time, e.g. prefix "ab3XY" and counter 0 give "ab3XY-0-" plus fifteen
	 * digits of yyMMddHHmmssSSS; the counter is post-incremented, so the first id uses 0, and
	 * synchronization keeps concurrent calls from reading the same counter value.
	 */
	public static synchronized String nextID(){
		return new StringBuilder(prefix).append("-").append(Long.toString(long_id ++)).append("-").append(new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date())).toString();
	}
	
	/** 包ID **/
	protected String id = null;
	/** 发送者ID **/
	protected String sdID = null;
	/** 接收者ID,多个以英文逗号隔开 **/
	protected String rsvID = null;
	/** 发送者名称 **/
	protected String sdNM = null;
	/** 接收者名称 **/
	@NoJson protected String rsvNM = null;
	/** 请求参数 **/
	protected HashMap<String, Object> args = null;
	/** 包发送时间 **/
	protected String st = null;
	/** 是否需要确认回执,通过 setIsNeedConfirm(boolean),isNeedConfirm() 操作 **/
	private String isNC = null;
	
	/** 删除时间 **/
	@NoJson protected long delTime = -1;
	
	// ConfirmPacket
	private String ct = null;
	/**
	 * Shared with code: getCode reads cd when code is null, and setCode writes both.
	 */
	private String cd = null;

	// LoginPacket
	private String psw = null;

	// LoginRelplyPacket
	private String lgId = null;
	private String code = null;

	// -----请求工单包——BEGAIN-----//
	// request
	private String tk = null;
	private String rt = null;
	private String rst = null;
	// reply
	private String rqID = null;
	// operate
	private String ouID = null;
	// -----请求工单包——END-----//

	/** 群发者ID **/
	private String gsID = null;
	/** 群发者名称 **/
	private String gsNM = null;

	/** 消息包的类型,为2时表示群消息 **/
	private String mt = null;
	/** 业务消息包的子类型,用来细分消息包的类型 **/
	private String sbMt = null;
	private String emt = null;
	private String pkgn = null;

	// 关联id
	private String rtd = null;

	private String cpID;

	@NoJson
	private int sendFlag = 0;
	@NoJson
	private int confirmFlag = 0;
	@NoJson
	private int readFlag = 0;
	@NoJson
	private int receiveReadFlag = 0;
	// 重试次数
	@NoJson
	private int retry = 0;
	@NoJson
	private int rowID = -1;

	@NoJson
	private boolean isShowSendTime = true;

	/**
	 * Kind code read by every is…Packet test; it is not part of equals or hashCode.
	 */
	protected int tp;

	/**
	 * Draws a fresh id from nextID, advancing the shared counter.
	 */
	public ImPacket(int tp) {
		super();
		this.tp = tp;
		this.id = nextID();
	}

	/**
	 * Keeps the given id as is, which may be null or ID_NOT_AVAILABLE.
	 */
	public ImPacket(int tp, String id) {
		super();
		this.tp = tp;
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact class, so an instance of a subclass never equals a plain ImPacket;
		// only sdID, id, args and rsvID are compared below.
		if (obj == null || ImPacket.class != obj.getClass()) {
			return false;
		}

		ImPacket other = (ImPacket) obj;
		if (this.sdID != null?!this.sdID.equals(other.sdID):other.sdID != null) {
			return false;
		}

		if (this.id != null?!this.id.equals(other.id):other.id != null) {
			return false;
		}

		if (this.args != null?!this.args.equals(other.args):other.args != null) {
			return false;
		}

		if (this.rsvID != null?!this.rsvID.equals(other.rsvID):other.rsvID != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields equals compares; putArg or setArgs changes args and so
		// changes the hash.
		return java.util.Objects.hash(sdID, id, args, rsvID);
	}

	/**
	 * Returns null without creating the map, unlike getArgs, which creates it and returns the live
	 * map.
	 */
	public synchronized Object getArg(String key) {
		if (args == null)
			return null;
		return args.get(key);
	}

	public HashMap<String, Object> getArgs() {
		if (args == null) {
			args = new HashMap<String, Object>();
		}
		return args;
	}

	/**
	 * After setCode(5) both fields are "5" and this returns 5; if only setConfirmIDs set cd, cd is
	 * parsed instead; with both null it returns -1.
	 */
	public int getCode() {
		if (this.code == null && this.cd != null) {
			return TypeConvert.toInt(this.cd, -1);
		}
		return this.code != null?TypeConvert.toInt(this.code, -1):-1;
	}

	/**
	 * Unset yields 0, and setCompanyID stores null for values of 0 or below, so those all read
	 * back as 0.
	 */
	public int getCompanyID() {
		if (this.cpID == null) {
			return 0;
		}
		return TypeConvert.toInt(cpID, 0);
	}

	public int getConfirmFlag() {
		return confirmFlag;
	}

	public String getConfirmIDs() {
		return cd;
	}

	public String getContent() {
		return ct;
	}

	public long getDelTime() {
		return this.delTime;
	}

	public int getPelraraMsgType() {
		return TypeConvert.toInt(emt, -1);
	}

	public String getGroupSendID() {
		return gsID;
	}

	public String getGroupSendName() {
		return gsNM;
	}

	// 得到ID
	public String getID() {
		if (ID_NOT_AVAILABLE.equals(this.id)) {
			return null;
		}
		return this.id;
	}

	public String getLoginPacketID() {
		return this.lgId;
	}

	public int getMsgSubType() {
		return TypeConvert.toInt(sbMt, -1);
	}

	public int getMsgType() {
		return TypeConvert.toInt(mt, -1);
	}

	public String getOperateUserID() {
		return ouID;
	}

	public String getPkgName() {
		return this.pkgn;
	}

	// 得到用户口令
	public String getPsw() {
		return psw;
	}

	public int getRRSubType() {
		return rst != null?TypeConvert.toInt(rst, -1):-1;
	}

	public int getRRType() {
		return rt != null?TypeConvert.toInt(rt, -1):-1;
	}

	/** 是否已读 **/
	public int getReadFlag() {
		return this.readFlag;
	}

	public String getReceiveID() {
		return rsvID;
	}

	public String getReceiveName() {
		return rsvNM;
	}

	public int getReceiveReadFlag() {
		return receiveReadFlag;
	}

	public String getRelateID() {
		return rtd;
	}

	public String getRequestID() {
		return rqID;
	}

	public int getRetry() {
		return this.retry;
	}

	public int getRowID() {
		return this.rowID;
	}

	/** 发送状态 **/
	public int getSendFlag() {
		return sendFlag;
	}

	public String getSendID() {
		return sdID;
	}

	/**
	 * For group messages (mt is "2") the group sender id replaces sdID; getSendNameReal does the
	 * same for names.
	 */
	public String getSendIDReal() {
		if (this.isGroupMsg())
			return gsID;
		else
			return sdID;
	}

	public String getSendName() {
		return this.sdNM;
	}

	public String getSendNameReal() {
		if (this.isGroupMsg())
			return gsNM;
		else
			return sdNM;
	}

	/** 包发送时间 **/
	public long getSendTime() {
		return TypeConvert.toLong(st, -1);
	}

	public String getToken() {
		return tk;
	}

	public int getType() {
		return this.tp;
	}

	public boolean isConfirmPacket() {
		return isPacketType(3);
	}
	
	private boolean isGroupMsg(){
		return "2".equals(this.mt);
	}

	public boolean isEndPacket() {
		return isPacketType(1);
	}

	public boolean isLoginPacket() {
		return isPacketType(7);
	}

	public boolean isLoginReplyPacket() {
		return isPacketType(8);
	}

	public boolean isMsgPacket() {
		return isPacketType(4);
	}

	/**
	 * Confirm packets (type 3) never ask for confirmation, even when the flag is set.
	 */
	public boolean isNeedConfirm() {
		return !this.isConfirmPacket() && isNC();
	}

	private boolean isNC() {
		return this.isNC != null;
	}

	@NoJson
	private boolean isOfflinePacket = false;

	public boolean isOfflinePacket() {
		return isOfflinePacket;
	}

	/** 是否是一对一发送 **/
	public boolean isOne() {
		// Group messages and a null rsvID give false; "a,b" splits into 2 parts and gives false,
		// while "a" and "a," both split into 1 part, since split drops trailing empty strings, and
		// give true.
		if ("2".equals(this.mt))
			return false;
		
		// 判断方式，是否含逗号
		if (this.rsvID == null)
			return false;
		return this.rsvID.split(",").length <= 1;
	}

	/**
	 * Codes used: 1 end, 2 ping, 3 confirm, 4 message, 5 request, 6 reply, 7 login, 8 login reply,
	 * 9 update data.
	 */
	private boolean isPacketType(int type) {
		return this.getType() == type;
	}

	public boolean isPingPacket() {
		return isPacketType(2);
	}

	public boolean isReplyPacket() {
		return isPacketType(6);
	}

	public boolean isRequestPacket() {
		return isPacketType(5);
	}

	public boolean isShowSendTime() {
		return isShowSendTime;
	}

	// 是否存储成离线包
	public boolean isStoreOffline() {
		// Unlike isNeedConfirm, a confirm packet counts here whether or not the flag is set.
		return isNC() || isConfirmPacket();
	}
	
	public boolean isUpdateDataPacket(){
		return this.isPacketType(9);
	}

	/**
	 * Creates args on first use; getArg, putArg and removeArg all lock this packet, but getArgs
	 * and setArgs do not.
	 */
	public synchronized void putArg(String key, Object value) {
		if (args == null) {
			args = new HashMap<String, Object>();
		}
		args.put(key, value);
	}

	public synchronized void removeArg(String key) {
		if (args == null)
			return;
		args.remove(key);
	}

	public void setArgs(HashMap<String, Object> args) {
		this.args = args;
	}

	/**
	 * Writes both code and cd, so getCode returns c whichever field it reads.
	 */
	public void setCode(int c) {
		this.code = c + "";
		this.cd = c + "";
	}

	/**
	 * Values of 0 or below clear the company id instead of storing them.
	 */
	public void setCompanyID(int cpID) {
		if (cpID <= 0) {
			this.cpID = null;
		} else {
			this.cpID = cpID + "";
		}
	}

	public void setConfirmFlag(int confirmFlag) {
		this.confirmFlag = confirmFlag;
	}

	public void setConfirmIDs(String cd) {
		this.cd = cd;
	}

	public void setContent(String ct) {
		this.ct = ct;
	}

	public void setDelTime(long delTime) {
		this.delTime = delTime;
	}

	public void setPelraraMsgType(int emt) {
		this.emt = emt + "";
	}

	public void setGroupSendID(String gsID) {
		this.gsID = gsID;
	}

	public void setGroupSendName(String gsNM) {
		this.gsNM = gsNM;
	}

	// 设置ID
	public void setID(String id) {
		this.id = id;
	}

	// 是否需要回执
	public void setIsNeedConfirm(boolean isNC) {
		// The flag is kept only as presence: "" means true and null means false; isNC tests for
		// null.
		if (!isNC) {
			this.isNC = null;
		} else {
			this.isNC = "";
		}

	}

	public void setIsShowSendTime(boolean isShowSendTime) {
		this.isShowSendTime = isShowSendTime;
	}

	public void setLoginPacketID(String lgID) {
		this.lgId = lgID;
	}

	public void setMsgSubType(int mst) {
		this.sbMt = mst + "";
	}

	public void setMsgType(int mt) {
		this.mt = mt + "";
	}

	public void setOfflinePacket(boolean isOfflinePacket) {
		this.isOfflinePacket = isOfflinePacket;
	}

	public void setOperateUserID(String ouID) {
		this.ouID = ouID;
	}

	// 设置包名
	public void setPkgName(String pkgn) {
		this.pkgn = pkgn;
	}

	// 设置用户口令
	public void setPsw(String psw) {
		this.psw = psw;
	}

	public void setRRSubType(int rst) {
		this.rst = rst + "";
	}

	public void setRRType(int rt) {
		this.rt = rt + "";
	}

	/** 设置是否已读 **/
	public void setReadFlag(int isReaded) {
		this.readFlag = isReaded;
	}

	public void setReceiveID(String rsvID) {
		this.rsvID = rsvID;
	}

	public void setReceiveName(String rsvNM) {
		this.rsvNM = rsvNM;
	}

	public void setReceiveReadFlag(int receiveReadFlag) {
		this.receiveReadFlag = receiveReadFlag;
	}

	public void setRelateID(String rtd) {
		this.rtd = rtd;
	}

	public void setRequestID(String rqID) {
		this.rqID = rqID;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public void setRowID(int rowID) {
		this.rowID = rowID;
	}

	/** 设置发送标识 **/
	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}

	public void setSendID(String sdID) {
		this.sdID = sdID;
	}

	public void setSendName(String sdNM) {
		this.sdNM = sdNM;
	}

	/** 包发送时间 **/
	public void setSendTime(long sendTime) {
		// The long form stores text through TypeConvert and the String overload stores the text as
		// given; getSendTime parses either one back.
		this.st = TypeConvert.toText(sendTime, null);
	}

	public void setToken(String token) {
		this.tk = token;
	}

	public void setType(int t) {
		tp = t;
	}

	@Override
	public String toString() {
		// Builds the JSON text anew on each call.
		return JsonUtil.toJson(this);
	}
	
	public void setSendTime(String sendTime) {
		this.st = sendTime;
	}
	
	@NoJson
	private String topicID = null;

	@NoJson
	private String stageID = null;

	@NoJson
	private String stageName = null;

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getStageID() {
		return stageID;
	}

	public void setStageID(String stageID) {
		this.stageID = stageID;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

}
