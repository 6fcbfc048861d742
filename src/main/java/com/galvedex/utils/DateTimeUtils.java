package com.galvedex.utils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date and time helpers.
 */
public class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * @return every time zone id, sorted, mapped to its label such as "(GMT+05:30) Asia/Kolkata"
     */
    public static Map<String, String> getAvailableTimeZones() {
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        Map<String, String> timeZones = new LinkedHashMap<String, String>();
        for (String id : ids) {
            int offsetMinutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
            timeZones.put(id, String.format("(GMT%s%02d:%02d) %s", offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60,
                    Math.abs(offsetMinutes) % 60, id));
        }
        return timeZones;
    }
}
