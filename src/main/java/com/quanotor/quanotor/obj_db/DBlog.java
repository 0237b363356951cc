package com.quanotor.quanotor.obj_db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DBlog {
    /**
     * Leave id at 0 on insert and Room assigns the next value.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String msg = "";
    public String date_create;
    public int slotsim = 0;
    public int tip = 0;
}
