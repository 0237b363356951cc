package com.quanotor.quanotor.obj_db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class DBSmsReceive {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String date ="";
    public String phone = "";
    public String msg ="";
    public int slotsim = 0;

    @Ignore
    public boolean is_read; //признак отправки смс в интернет

    public int tip_send = 0;
    public String dir = "";

    /**
     * Defaults to null here, unlike the "" default in DBSmsSend.
     */
    public String id_from_app = null;
    public int status_app = 0;
    public int del = 0;
}
