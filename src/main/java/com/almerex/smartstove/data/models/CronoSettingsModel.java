/*
 * Holds a stove's chrono settings in the shape Gson reads and writes: a global enabled value, four
 * numbered slots that each have enabled, temperature, power, start time, end time and days, and an
 * error code. There is no logic; every field is a plain int reached through a getter and setter
 * pair. StoveHelper.updateStoveStateCronoSettings turns an instance into JSON through the shared
 * Gson and saves the string on a stove state row, so the annotation strings decide the stored
 * keys.
 */
package com.almerex.smartstove.data.models;

import com.google.gson.annotations.SerializedName;

public class CronoSettingsModel
{

    @SerializedName("chronoEnabled")
    private int chronoEnabled;

    /**
     * Per-slot enabled values are ints, not booleans, so they carry whatever number the JSON
     * holds; nothing here limits them to 0 or 1.
     */
    @SerializedName("chrono1Enabled")
    private int chrono1Enabled;
    @SerializedName("chrono2Enabled")
    private int chrono2Enabled;
    @SerializedName("chrono3Enabled")
    private int chrono3Enabled;
    @SerializedName("chrono4Enabled")
    private int chrono4Enabled;

    /**
     * Temperatures are whole numbers here, while StoveCronoModel keeps its temperature as a
     * double.
     */
    @SerializedName("chrono1Temp")
    private int chrono1Temp;
    @SerializedName("chrono2Temp")
    private int chrono2Temp;
    @SerializedName("chrono3Temp")
    private int chrono3Temp;
    @SerializedName("chrono4Temp")
    private int chrono4Temp;

    /**
     * Slot power levels, stored as given with no range check in this class.
     */
    @SerializedName("chrono1Power")
    private int chrono1Power;
    @SerializedName("chrono2Power")
    private int chrono2Power;
    @SerializedName("chrono3Power")
    private int chrono3Power;
    @SerializedName("chrono4Power")
    private int chrono4Power;

    /**
     * Start and end times are stored as given: unlike the setters of StoveCronoModel, nothing here
     * keeps a slot's start before its end or checks a valid step range.
     */
    @SerializedName("chrono1StartTime")
    private int chrono1StartTime;
    @SerializedName("chrono2StartTime")
    private int chrono2StartTime;
    @SerializedName("chrono3StartTime")
    private int chrono3StartTime;
    @SerializedName("chrono4StartTime")
    private int chrono4StartTime;

    @SerializedName("chrono1EndTime")
    private int chrono1EndTime;
    @SerializedName("chrono2EndTime")
    private int chrono2EndTime;
    @SerializedName("chrono3EndTime")
    private int chrono3EndTime;
    @SerializedName("chrono4EndTime")
    private int chrono4EndTime;

    /**
     * Each slot's days are one int; StoveCronoModel reads its own days int as a bitmask with bit 0
     * for Monday, but no bit handling happens in this class.
     */
    @SerializedName("chrono1Days")
    private int chrono1Days;
    @SerializedName("chrono2Days")
    private int chrono2Days;
    @SerializedName("chrono3Days")
    private int chrono3Days;
    @SerializedName("chrono4Days")
    private int chrono4Days;

    /**
     * Sits beside the settings in the same JSON object. When Gson parses JSON that lacks this key,
     * or any other key, the field keeps its default of 0, because the class has only the implicit
     * no-argument constructor.
     */
    @SerializedName("errorCode")
    private int errorCode;

    /**
     * The accessors below do nothing but read or write their matching field.
     */
    public int getChronoEnabled()
    {
        return chronoEnabled;
    }

    /**
     * Accepts any int; Gson writes it back unchanged under the chronoEnabled key.
     */
    public void setChronoEnabled(int chronoEnabled)
    {
        this.chronoEnabled = chronoEnabled;
    }

    public void setChrono2Temp(int chrono2Temp)
    {
        this.chrono2Temp = chrono2Temp;
    }

    public int getChrono2Temp()
    {
        return chrono2Temp;
    }


    public void setChrono3Power(int chrono3Power)
    {
        this.chrono3Power = chrono3Power;
    }

    public int getChrono3Power()
    {
        return chrono3Power;
    }


    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setChrono3Days(int chrono3Days)
    {
        this.chrono3Days = chrono3Days;
    }

    public int getChrono3Days()
    {
        return chrono3Days;
    }

    public void setChrono4StartTime(int chrono4StartTime)
    {
        this.chrono4StartTime = chrono4StartTime;
    }

    public int getChrono4StartTime()
    {
        return chrono4StartTime;
    }

    public void setChrono2Enabled(int chrono2Enabled)
    {
        this.chrono2Enabled = chrono2Enabled;
    }

    public int getChrono2Enabled()
    {
        return chrono2Enabled;
    }

    public void setChrono1Enabled(int chrono1Enabled) {
        this.chrono1Enabled = chrono1Enabled;
    }

    public int getChrono1Enabled() {
        return chrono1Enabled;
    }

    public void setChrono3Enabled(int chrono3Enabled) {
        this.chrono3Enabled = chrono3Enabled;
    }

    public int getChrono3Enabled() {
        return chrono3Enabled;
    }

    public void setChrono3Temp(int chrono3Temp) {
        this.chrono3Temp = chrono3Temp;
    }

    public int getChrono3Temp() {
        return chrono3Temp;
    }

    public void setChrono4Enabled(int chrono4Enabled) {
        this.chrono4Enabled = chrono4Enabled;
    }

    public int getChrono4Enabled() {
        return chrono4Enabled;
    }

    public void setChrono4Temp(int chrono4Temp) {
        this.chrono4Temp = chrono4Temp;
    }

    public int getChrono4Temp() {
        return chrono4Temp;
    }

    public void setChrono2StartTime(int chrono2StartTime) {
        this.chrono2StartTime = chrono2StartTime;
    }


    public int getChrono2StartTime() {
        return chrono2StartTime;
    }

    public void setChrono4Days(int chrono4Days) {
        this.chrono4Days = chrono4Days;
    }

    public int getChrono4Days() {
        return chrono4Days;
    }

    public void setChrono1Days(int chrono1Days) {
        this.chrono1Days = chrono1Days;
    }

    public int getChrono1Days() {
        return chrono1Days;
    }

    public void setChrono2Power(int chrono2Power) {
        this.chrono2Power = chrono2Power;
    }

    public int getChrono2Power() {
        return chrono2Power;
    }

    public void setChrono1StartTime(int chrono1StartTime) {
        this.chrono1StartTime = chrono1StartTime;
    }

    public int getChrono1StartTime() {
        return chrono1StartTime;
    }

    public void setChrono1Temp(int chrono1Temp) {
        this.chrono1Temp = chrono1Temp;
    }

    public int getChrono1Temp() {
        return chrono1Temp;
    }

    public void setChrono3StartTime(int chrono3StartTime) {
        this.chrono3StartTime = chrono3StartTime;
    }

    public int getChrono3StartTime() {
        return chrono3StartTime;
    }

    public void setChrono4Power(int chrono4Power) {
        this.chrono4Power = chrono4Power;
    }

    public int getChrono4Power() {
        return chrono4Power;
    }

    public void setChrono1Power(int chrono1Power) {
        this.chrono1Power = chrono1Power;
    }

    public int getChrono1Power() {
        return chrono1Power;
    }

    public void setChrono2Days(int chrono2Days) {
        this.chrono2Days = chrono2Days;
    }

    public int getChrono2Days() {
        return chrono2Days;
    }

    public void setChrono1EndTime(int chrono1EndTime) {
        this.chrono1EndTime = chrono1EndTime;
    }

    public int getChrono1EndTime() {
        return chrono1EndTime;
    }

    public void setChrono2EndTime(int chrono2EndTime) {
        this.chrono2EndTime = chrono2EndTime;
    }

    public int getChrono2EndTime() {
        return chrono2EndTime;
    }

    public void setChrono3EndTime(int chrono3EndTime) {
        this.chrono3EndTime = chrono3EndTime;
    }

    public int getChrono3EndTime() {
        return chrono3EndTime;
    }

    public void setChrono4EndTime(int chrono4EndTime)
    {
        this.chrono4EndTime = chrono4EndTime;
    }

    public int getChrono4EndTime()
    {
        return chrono4EndTime;
    }
}
