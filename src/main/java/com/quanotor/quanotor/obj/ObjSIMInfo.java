package com.quanotor.quanotor.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjSIMInfo {
    public String id_install = "";
    public boolean is_subscription = false;
    public boolean is_mediatek = false;
    public int cnt_sim = 0;
    public int max_sim = 0;
    public int cnt_wa = 0;
    public int max_wa = 0;
    public boolean sms_version = false;
    public String application_id = "";
    public String version_name = "";
    /**
     * obj_sim starts as an empty list and can be iterated directly. prefs starts null and needs a
     * check.
     */
    public List<ObjSIM> obj_sim = new ArrayList<>();

    public Map<String, ?> prefs = null;
}
