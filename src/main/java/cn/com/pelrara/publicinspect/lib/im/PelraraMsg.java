package cn.com.pelrara.publicinspect.lib.im;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import cn.com.pelrara.publicinspect.lib.config.SysConfig;
import cn.com.pelrara.publicinspect.lib.im.dbaccess.DBBOHandler;
import cn.com.pelrara.publicinspect.lib.im.itf.IDBBO;
import cn.com.pelrara.publicinspect.lib.utils.UniversalUtilKt;
import cn.com.im.basetlibrary.bean.BasePelraraMsg;
import cn.com.im.basetlibrary.json.JsonUtil;

import java.io.Serializable;

public class PelraraMsg extends BasePelraraMsg implements IDBBO, Serializable {

    private static final String[] ALL_FIELDS = new String[]{"*"};

    protected int receiveReadFlag = 0;
    protected String sessionId;
    protected int downloadState;

    private boolean isUniqueIdEmpty() {
        return getMsgId() == null || getMsgId().equals("");
    }

    public int getReceiveReadFlag() {
        return receiveReadFlag;
    }

    public boolean save() {
        return saveIfValid(true);
    }

    @Override
    public ContentValues toContentValues(boolean isUpdate) {
        ContentValues ret = new ContentValues();

        if (!isUpdate) {
            ret.put("UniqueID", getMsgId());
            ret.put("MsgType", getVersion());
            ret.put("SubMsgType", getCmd());
            ret.put("ActionType", getState());
            ret.put("IconID", getResultCode());
            ret.put("IconUri", getSender());
            ret.put("Num", getFormat());
            ret.put("SendID", getSubject());
            ret.put("SendName", getBody());
            ret.put("ReceiveID", getRemark());
            ret.put("ReceiveName", getTitle());
            ret.put("ReceivePkgName", getCategory());
            ret.put("IsCombine", getLevel());
            ret.put("MsgTipTitle", getAttachment());
            ret.put("MsgTipContent", getTo());
            ret.put("MsgTipTicker", getFrom());
            ret.put("RelateID", getTag());
            ret.put("ReceiveReadFlag", getReceiveReadFlag());
            ret.put("GroupType", getNickname());
        }
        ret.put("Content", getContent());
        ret.put("SendTime", getTime());
        ret.put("MsgOrder", getMode());
        ret.put("Title", getTitle());
        ret.put("ReadFlag", getStatus());
        if (getCmd() == 9) {
            ret.put("Num", getFormat());
        }
        //业务参数Args
        String strArgs = UniversalUtilKt.toJson(params);
        ret.put("Args", strArgs);
        return ret;
    }


    @Override
    public String getTableName() {
        return "PelraraMsg";
    }

    @Override
    public String getWhereClause() {
        return "UniqueID=" + DatabaseUtils.sqlEscapeString(String.valueOf(msgId))
                + " AND MsgType=" + version
                + " AND SubMsgType=" + cmd
                + " AND ReceiveID = " + DatabaseUtils.sqlEscapeString(String.valueOf(SysConfig.INSTANCE.getSenderPhone()));
    }

    @Override
    public boolean isSynced() {
        return false;
    }


    public boolean saveIfValid(boolean save) {
        boolean ret = false;
        if (!isUniqueIdEmpty()) {
            ret = DBBOHandler.saveRecord(this, save);
        }

        return ret;
    }

    public String buildSessionId() {
        return getRemark() + "_" + getSubject();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setReceiveReadFlag(int receiveReadFlag) {
        this.receiveReadFlag = receiveReadFlag;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
