package com.quanotor.quanotor.obj;

/**
 * Holds only a public int id, which reads 0 until assigned.
 */
public class ObjID {
    public int id;
}
