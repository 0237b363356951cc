package com.quanotor.quanotor.obj;

/**
 * String fields start as "" rather than null, and numbers and flags start at 0 or false.
 */
public class ObjSIM {

    public int id =0;
    public String android_id_install ="";
    public String id_country = "";
    public String OperatorName = "";
    public String id_operator = "";
    public String id_sim = "";
    public boolean isRoaming = false;
    public int sim_slot = 0;
    public boolean is_whatsapp = false;
    public boolean is_telegram = false;
    public String whatsappName = "";
    public String whatsappVersion = "";
    public long whatsappCode = 0;

    public int type =0;


    String phone_number = "";

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * Null is stored as "", so getPhone_number never returns null and callers can call equals on
     * it directly.
     */
    public void setPhone_number(String phone_number) {
        if (phone_number != null)
        this.phone_number = phone_number;
        else this.phone_number = "";
    }
}
