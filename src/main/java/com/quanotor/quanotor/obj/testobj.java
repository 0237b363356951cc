package com.quanotor.quanotor.obj;

/**
 * Only two public string fields, both null until assigned.
 */
public class testobj {
    public String petName;
    public String userName;
}
