package com.quanotor.quanotor.obj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjGetPhone extends ObjCode {
    @SerializedName("data")
    @Expose
    private List<ObjGetPhoneData> data;

    public List<ObjGetPhoneData> getData() {
        return data;
    }
}
