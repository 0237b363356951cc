package com.quanotor.quanotor.obj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjGetSMS {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("is_limit")
    @Expose
    private boolean isLimit;

    @SerializedName("limit")
    @Expose
    private String limit;

    @SerializedName("limit_date")
    @Expose
    private String limitDate;

    @SerializedName("limit_use")
    @Expose
    private int limitUse;

    @SerializedName("is_log")
    @Expose
    private int isLog;

    /**
     * A missing key leaves a primitive at 0 or false, which cannot be told apart from an explicit
     * zero sent by the server.
     */
    @SerializedName("ost")
    @Expose
    private int ost;

    /**
     * Stays null when the reply has no "data" key, so callers must null-check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<ObjGetSMSData> data = null;

    @SerializedName("dop_name")
    @Expose
    private String dop_name;

    @SerializedName("error")
    @Expose
    private String error;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("is_socket")
    private int is_socket;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIs_socket() {
        return is_socket;
    }

    public void setIs_socket(int is_socket) {
        this.is_socket = is_socket;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDop_name() {
        return dop_name;
    }
    public void setDop_name(String dop_name) {
        this.dop_name = dop_name;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getLimit() {
        return limit;
    }
    public void setLimit(String limit) {
        this.limit = limit;
    }
    public String getLimitDate() {
        return limitDate;
    }
    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
    }
    public int getLimitUse() {
        return limitUse;
    }
    public void setLimitUse(int limitUse) {
        this.limitUse = limitUse;
    }
    public boolean isIsLimit() {
        return isLimit;
    }
    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }
    public int getOst() {
        return ost;
    }
    public void setOst(int ost) {
        this.ost = ost;
    }
    public int getIsLog() {
        return isLog;
    }
    public void setIsLog(int isLog) {
        this.isLog = isLog;
    }
    public List<ObjGetSMSData> getData() {
        return data;
    }
    public void setData(List<ObjGetSMSData> data) {
        this.data = data;
    }
}
