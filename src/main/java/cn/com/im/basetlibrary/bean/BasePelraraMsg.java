/*
 * A serializable base message that carries routing fields (from/to, sender/receiver), descriptive
 * text, numeric flags and a loose parameter map, mostly through plain getters and setters.
 * Constructing an instance stamps it with a msgId built from the current local time plus a random
 * four-digit suffix. The result code is stored as a string but read back as an int through
 * TypeConvert. The time is stored as a string that TypeConvert formats from either a Date or a
 * long. Fields are protected, so subclasses can read and set them directly.
 */
package cn.com.im.basetlibrary.bean;

import cn.com.im.basetlibrary.util.TypeConvert;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 本程序是 枢纽类消息，它是基类
 *
 */
public class BasePelraraMsg implements Serializable {

    protected int version = 1;
    protected int format = 1;
    protected int status = 0;
    protected int cmd;
    protected int state;
    protected int level = 1;
    protected int mode;

    protected String msgId;
    protected String from;
    protected String to;
    protected String sender;
    protected String receiver;
    protected String nickname;
    protected String subject;
    protected String category;
    protected String title;
    protected String body;
    protected String resultCode;
    protected String attachment;
    protected String content;
    protected String time;
    protected String tag;
    protected String remark;

    protected HashMap<String, Object> params;

    public void setContent(String s){
        this.content = s;
    }

    public void setVersion(int i){
        this.version = i;
    }

    public void setStatus(int i){
        this.status = i;
    }

    public void setCmd(int i){
        this.cmd = i;
    }

    public String getContent(){
        return this.content;
    }

    public void setTitle(String s){
        this.title = s;
    }

    /**
     * Converts the string result code to an int through TypeConvert, passing -1 as the default
     * argument.
     */
    public int getResultCode(){
        return TypeConvert.toInt(this.resultCode,-1);
    }

    public String getSender(){
        return this.sender;
    }

    public void setBody(String i){
        this.body = i;
    }

    public void setReceiver(String s){
        this.receiver = s;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getAttachment() {
        return attachment;
    }

    public int getVersion(){return this.version;}

    public int getFormat(){return this.format;}

    public String getCategory(){return this.category;}

    public int getStatus(){return this.status;}

    public String getRemark(){return this.remark;}

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return this.body;
    }

    public String getTime() {
        return time;
    }

    public int getCmd() {
        return cmd;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Builds a 16-character id: 12 digits of yyMMddHHmmss followed by the random number
     * zero-padded to four digits. For example, a draw of 42 at 2:05:09 pm appends "0042" after a
     * prefix ending "140509". Ids created in the same second differ only in that suffix.
     */
    public BasePelraraMsg(){
        Date d = new Date();
        // SimpleDateFormat uses the JVM default time zone, so the prefix reflects local time.
        SimpleDateFormat dFormat = new SimpleDateFormat("yyMMddHHmmss");
        String dataAndTime = dFormat.format(d);
        Random r = new Random();
        int  a=r.nextInt(10000);
        this.msgId = dataAndTime + String.format("%04d",a);

    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getState() {
        return state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * Both setTime overloads store the TypeConvert-formatted string, not the raw value.
     */
    public void setTime(Date date) {
        this.time= TypeConvert.formatDate(date);
    }

    public void setTime(long time) {
        this.time= TypeConvert.formatDate(time);
    }

}
