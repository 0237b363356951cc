package com.quanotor.quanotor.obj;

import com.quanotor.quanotor.obj_db.DBSmsSend;

/**
 * Holds one outgoing message and the callbacks for success, failure or recipient not found.
 * Strings start as "" rather than null. item and the three listeners start null.
 */
public class MessageWA {
    public interface SuccessListener {
        public void onSuccess(MessageWA messageWA);
    }
    public interface FailListener {
        public void onFail(MessageWA messageWA);
    }
    public interface NotFoundListener {
        public void onNotFound(MessageWA messageWA);
    }

    int id =0;
    String phone ="";
    String msg ="";
    DBSmsSend item = null;
    String name = "";
    boolean is_image = false;
    String image = "";

    /**
     * These listeners stay null until set, so callers must check for null before invoking them.
     */
    private NotFoundListener notFoundListener;
    private SuccessListener succesListener;
    private FailListener failListener;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isIs_image() {
        return is_image;
    }

    public void setIs_image(boolean is_image) {
        this.is_image = is_image;
    }

    public DBSmsSend getItem() {
        return item;
    }
    public void setItem(DBSmsSend item) {
        this.item = item;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public SuccessListener getSuccesListener() {
        return succesListener;
    }
    public void setSuccesListener(SuccessListener succesListener) {
        this.succesListener = succesListener;
    }
    public FailListener getFailListener() {
        return failListener;
    }
    public void setFailListener(FailListener failListener) {
        this.failListener = failListener;
    }
    public NotFoundListener getNotFoundListener() {
        return notFoundListener;
    }
    public void setNotFoundListener(NotFoundListener notFoundListener) {
        this.notFoundListener = notFoundListener;
    }
}
