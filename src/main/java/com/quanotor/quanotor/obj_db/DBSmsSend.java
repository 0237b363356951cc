package com.quanotor.quanotor.obj_db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class DBSmsSend {
    /**
     * With autoGenerate, a row inserted with id 0 gets its id from Room.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String date_send ="";
    public String date_deliv ="";
    public String date_error ="";
    public String phone = "";
    public int status;
    public String msg ="";
    public int slotsim = 0;
    public int is_deliv;
    public String date_create;
    public int parts = 1;      //количество частей на которые разбито SMS

    public int tip_send = 0;
    public String id_from_app = "";
    @Ignore
    public boolean is_read;

    public int status_app = 0;

    public long priority = 0; // приоритет сортировка для отправки
}
