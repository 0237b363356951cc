package com.quanotor.quanotor.obj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjGetSMSData{

        @SerializedName("id")
        @Expose
        private int id;


        @SerializedName("phone")
        @Expose
        private String phone;


        @SerializedName("is_send_to_phone")
        @Expose
        private int isSendToPhone;


        @SerializedName("msg")
        @Expose
        private String msg;
        @Expose
        @SerializedName("is_deliv")
        private int isDeliv;

    /**
     * Kept as long, like DBSmsSend.priority, so a large sort key is not truncated when copied
     * across.
     */
    @SerializedName("priority")
    @Expose
    private long priority;

    @SerializedName("tip_send")
    @Expose
    private int tipSend;

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public int getTipSend() {
        return tipSend;
    }

    public void setTipSend(int tipSend) {
        this.tipSend = tipSend;
    }

    public int getId() {
        return id;
    }
        public void setId(int id) {
            this.id = id;
        }
        public String getPhone() {
            return phone;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }
        public int getIsSendToPhone() {
            return isSendToPhone;
        }
        public void setIsSendToPhone(int isSendToPhone) {
            this.isSendToPhone = isSendToPhone;
        }
        public String getMsg() {
            return msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }
        public int getIsDeliv() {
            return isDeliv;
        }
        public void setIsDeliv(int isDeliv) {
            this.isDeliv = isDeliv;
        }
}
