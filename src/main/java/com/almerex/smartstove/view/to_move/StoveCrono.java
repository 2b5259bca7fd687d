/*
 * Models one stove schedule entry: a name, a target temperature, a set of weekdays, and start and
 * end times counted in ten-minute steps. The hour/minute setters convert to steps and hand off to
 * the single-value setters. Those setters keep start before end by moving the other bound, unless
 * a bound is disabled. Days are stored as a comma-separated string of numbers, and each day getter
 * parses it again on every call. Private helpers turn steps into hours, minutes or "HH:MM" text,
 * and a nested comparator orders entries by id.
 */
package com.almerex.smartstove.view.to_move;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents basic information about crono's within Stove.
 * Times are expressed in steps of ten minutes; {@link #DISABLED_STEP_NUMBER} means the time is off.
 */
public class StoveCrono {
    /**
     * Equals STEPS_IN_A_DAY, one past the last real step 143, which formats as 23:50.
     */
    public static final int DISABLED_STEP_NUMBER = 144;
    private static final int STEPS_IN_AN_HOUR = 6;
    private static final int STEPS_IN_A_DAY = 6 * 24;
    private static final int MINUTES_IN_A_STEP = 10;
    // Variables
    private int id, generatedId;
    private String mac, name, days;
    private double temp;

    private int startTime, endTime;
    private boolean enabled;

    public StoveCrono() {
    }

    public StoveCrono(int id, String mac) {
        this.id = id;
        this.name = "";
        this.temp = 0;
        this.startTime = 0;
        this.endTime = 0;
        this.days = "";
    }

    /**
     * Copies the times straight into the fields, so the start/end adjustments made by the setters
     * are not applied here.
     */
    public StoveCrono(int id, String mac, String name, double temp, int startTime, int endTime, String days, boolean enabled) {
        this.id = id;
        this.name = name;
        this.temp = temp;
        this.startTime = startTime;
        this.endTime = endTime;
        this.days = days;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStartHour() {
        return getTimeHour(startTime);
    }

    public int getStartMinute() {
        return getTimeMinutes(startTime);
    }

    public String formatStartTime() {
        return timeToString(startTime);
    }

    /**
     * Minutes round down to a whole step: 8 h 35 min gives 8 * 6 + 35 / 10 = 51, which reads back
     * as 08:30.
     */
    public void setStartTime(int startHour, int startMinutes) {
        int computeTime = startHour * STEPS_IN_AN_HOUR + startMinutes / MINUTES_IN_A_STEP;
        setStartTime(computeTime);
    }

    public void setStartTime(int startTime) {
        if (startTime != StoveCrono.DISABLED_STEP_NUMBER) {
            // Step 143 drops to 142 so that an end step of 143 still fits after it.
            if (startTime == (StoveCrono.DISABLED_STEP_NUMBER - 1)) startTime--;
            // Writes the end field directly: start 60 with end 50 gives end 61.
            if (startTime >= endTime) endTime = startTime + 1;
        }

        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getEndHour() {
        return getTimeHour(endTime);
    }

    public int getEndMinute() {
        return getTimeMinutes(endTime);
    }

    public String formatEndTime() {
        return timeToString(endTime);
    }

    public void setEndTime(int endHour, int endMinutes) {
        int computeTime = endHour * STEPS_IN_AN_HOUR + endMinutes / MINUTES_IN_A_STEP;
        setEndTime(computeTime);
    }

    public void setEndTime(int endTime) {
        if (endTime != StoveCrono.DISABLED_STEP_NUMBER) {
            // Step 0 rises to 1 so that a start step can still lie before it.
            if (endTime == 0) endTime = 1;
            // A disabled start is left alone; otherwise start 60 with a new end of 50 gives start
            // 49.
            if (endTime <= startTime && startTime != StoveCrono.DISABLED_STEP_NUMBER) startTime = endTime - 1;
        }
        this.endTime = endTime;
    }

    public String getDays() {
        return days;
    }

    /**
     * "1,3" gives true at indexes 1 and 3; numbers outside 0–6 are skipped, and a piece that is
     * not an integer makes parseInt throw NumberFormatException.
     */
    public boolean[] getDaysBoolArray() {
        boolean[] ret = new boolean[7];

        if (!TextUtils.isEmpty(days)) {
            String[] daysArr = days.split(",");
            for (String s : daysArr) {
                int dayNumber = Integer.parseInt(s);
                if (dayNumber >= 0 && dayNumber < 7) {
                    ret[dayNumber] = true;
                }
            }
        }

        return ret;
    }

    public List<Integer> getDaysIntegerList() {
        List<Integer> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(days)) {
            String[] daysArr = days.split(",");
            for (String s : daysArr) {
                ret.add(Integer.parseInt(s));
            }
        }
        return ret;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * Sorts the caller's own list in place before joining, so [3, 1] becomes [1, 3] and the string
     * "1,3".
     */
    public void setDays(List<Integer> daysList) {
        Collections.sort(daysList);
        days = StringUtils.join(daysList, ",");
    }

    /**
     * Returns true on the first stored number equal to day; null or empty days gives false.
     */
    public boolean isEnabledInDay(int day) {
        if (!TextUtils.isEmpty(days)) {
            String[] daysArr = days.split(",");
            for (String s : daysArr) {
                if (Integer.parseInt(s) == day) return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static int getTimeHour(int time) {
        if (time >= DISABLED_STEP_NUMBER) return 0;
        return time / STEPS_IN_AN_HOUR;
    }

    private static int getTimeMinutes(int time) {
        if (time >= DISABLED_STEP_NUMBER) return 0;
        // Step 51 is hour 8, and (51 - 48) * 10 = 30 minutes.
        return (time - getTimeHour(time) * STEPS_IN_AN_HOUR) * MINUTES_IN_A_STEP;
    }

    private static String timeToString(int time) {
        // Steps from 144 upward print as OFF.
        if (time >= StoveCrono.DISABLED_STEP_NUMBER) return "OFF";
        return String.format("%02d:%02d", getTimeHour(time), getTimeMinutes(time));
    }

    public static class StoveCronoComparator implements Comparator<StoveCrono> {

        @Override
        public int compare(StoveCrono first, StoveCrono second) {
            if (first == null && second == null) return 0;
            if (second == null) return 1;
            if (first == null) return -1;
            if (first.getId() == second.getId()) return 0;
            if (first.getId() > second.getId()) return 1;
            return -1;
        }
    }
}
