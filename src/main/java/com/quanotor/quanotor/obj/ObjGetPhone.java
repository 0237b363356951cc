package com.quanotor.quanotor.obj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjGetPhone {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private List<ObjGetPhoneData> data;

    public int getCode() {
        return code;
    }

    public List<ObjGetPhoneData> getData() {
        return data;
    }
}
