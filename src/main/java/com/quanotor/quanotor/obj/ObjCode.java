package com.quanotor.quanotor.obj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjCode {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("error")
    @Expose
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
