package com.quanotor.quanotor.obj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjRegDevice extends ObjCode {
    @SerializedName("is_socket")
    @Expose
    private int is_socket;

    @SerializedName("id_device")
    @Expose
    private int idDevice;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("auth_code")
    @Expose
    private String authCode;

    public int getIs_socket() {
        return is_socket;
    }

    public int getIdDevice() {
        return idDevice;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthCode() {
        return authCode;
    }
}
