package com.quanotor.quanotor.obj_db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class DBpay {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String orderId = "";
    public String productId = "";
    public String purchaseTime = "";
    public Boolean autoRenewing = false;
    public String purchaseToken = "";
    /**
     * Room can store a Date column only through a TypeConverter. This field starts as null.
     */
    public Date date_create;
    public double price = 0;
    public String dop = "";
    public int tip = 0;
    public int is_read = 0;
}
