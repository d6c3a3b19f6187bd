package com.weltaria.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TypeUtil {

    public static String ObjectToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String getCurDateTimeStr() {
        return new SimpleDateFormat(DateTimeConverter.FORMAT).format(new Date());
    }

    // Whole seconds from one date to the other
    public static long getMarginSec(Date from, Date to) {
        return (to.getTime() - from.getTime()) / 1000;
    }

    public static class DateTimeConverter {
        // getCurDateTimeStr writes this format, so what it writes is read back here
        static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

        public static Date StrToDateTime(String str) throws ParseException {
            return new SimpleDateFormat(FORMAT).parse(str);
        }
    }
}
