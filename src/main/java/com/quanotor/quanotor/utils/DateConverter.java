package com.quanotor.quanotor.utils;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its millisecond timestamp in text; null stays null.
 */
public class DateConverter {
    @TypeConverter
    public static String dateToTimestamp(Date date) {
        return date == null ? null : String.valueOf(date.getTime());
    }

    @TypeConverter
    public static Date fromTimestamp(String value) {
        return value == null ? null : new Date(Long.parseLong(value));
    }
}
