/*
 * Holds one reading of a stove's live state: temperatures and their targets, power, fan modes and
 * speeds, an alarm code and settings strings. Most of these are nullable boxed values. The *Safe
 * getters unbox them with 0 in place of null, so callers can compare or do arithmetic without null
 * checks. getCansState groups the can1 and can2 fan modes into three counts. In that method the
 * CANFAN mode values also serve as indexes into the result array.
 */
package com.almerex.smartstove.data.db.bean;

public class StoveStateBean {

    public static final int FRONTFAN_OFF = 0;
    public static final int FRONTFAN_ON = 1;

    /**
     * OFF, COMFORT and AUTO (0 to 2) are also used as indexes into the three-slot array built by
     * getCansState. LOCKED (3) is not used as an index; it is counted in the OFF slot.
     */
    public static final int CANFAN_OFF = 0;
    public static final int CANFAN_COMFORT = 1;
    public static final int CANFAN_AUTO = 2;
    public static final int CANFAN_LOCKED = 3;

    private String stoveId;
    private String settings;
    private String cronoSettings;
    /**
     * Null when no code was set; getAlarmCodeSafe turns that into 0.
     */
    private Integer alarmCode;
    private Double targetWaterTemp;
    private Integer mainFanMode;
    private Double targetCan1Temp;           // Temperatura del termostato per il primo Canalino
    private Double waterTemp;                    // Temperatura di uscita acqua
    private Integer can2FanMode;
    private Double targetRoomTemp;           // Temperatura del termostato per la stanza
    private Double smokeTemp;                    // Temperatura di uscita dei fumi
    private Integer mainFanSpeed;                    // Velocita ventola
    private Integer productType;
    private boolean weekChronoEnabled;
    private Double can2FanSpeed;
    private Integer machineState;
    private Integer targetPower;
    private Double can1FanSpeed;
    private Integer power;
    private Integer can1FanMode;
    private Double targetCan2Temp;           // Temperatura del termostato per il secondo Canalino
    private Double roomTemp;                     // Temperatura della stanza

    public void setStoveId(String stoveId) {
        this.stoveId = stoveId;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public void setCronoSettings(String cronoSettings) {
        this.cronoSettings = cronoSettings;
    }

    public void setAlarmCode(Integer alarmCode) {
        this.alarmCode = alarmCode;
    }

    public void setTargetWaterTemp(Double targetWaterTemp) {
        this.targetWaterTemp = targetWaterTemp;
    }

    public void setMainFanMode(Integer mainFanMode) {
        this.mainFanMode = mainFanMode;
    }

    public void setTargetCan1Temp(Double targetCan1Temp) {
        this.targetCan1Temp = targetCan1Temp;
    }

    public void setWaterTemp(Double waterTemp) {
        this.waterTemp = waterTemp;
    }

    public void setCan2FanMode(Integer can2FanMode) {
        this.can2FanMode = can2FanMode;
    }

    public void setTargetRoomTemp(Double targetRoomTemp) {
        this.targetRoomTemp = targetRoomTemp;
    }

    public void setSmokeTemp(Double smokeTemp) {
        this.smokeTemp = smokeTemp;
    }

    public void setMainFanSpeed(Integer mainFanSpeed) {
        this.mainFanSpeed = mainFanSpeed;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setWeekChronoEnabled(boolean weekChronoEnabled) {
        this.weekChronoEnabled = weekChronoEnabled;
    }

    public void setCan2FanSpeed(Double can2FanSpeed) {
        this.can2FanSpeed = can2FanSpeed;
    }

    public void setMachineState(Integer machineState) {
        this.machineState = machineState;
    }

    public void setTargetPower(Integer targetPower) {
        this.targetPower = targetPower;
    }

    public void setCan1FanSpeed(Double can1FanSpeed) {
        this.can1FanSpeed = can1FanSpeed;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public void setCan1FanMode(Integer can1FanMode) {
        this.can1FanMode = can1FanMode;
    }

    public void setTargetCan2Temp(Double targetCan2Temp) {
        this.targetCan2Temp = targetCan2Temp;
    }

    public void setRoomTemp(Double roomTemp) {
        this.roomTemp = roomTemp;
    }

    public String getStoveId() {
        return stoveId;
    }

    public String getSettings() {
        return settings;
    }

    public String getCronoSettings() {
        return cronoSettings;
    }

    public Integer getAlarmCode() {
        return alarmCode;
    }

    /**
     * An unset code and a code of 0 look the same to callers of this method.
     */
    public int getAlarmCodeSafe() {
        return alarmCode == null ? 0 : alarmCode;
    }

    public Double getTargetWaterTemp() {
        return targetWaterTemp;
    }

    public double getTargetWaterTempSafe() {
        // The int literal 0 widens to 0.0. A missing target and a real 0.0 target can't be told
        // apart here.
        return targetWaterTemp == null ? 0 : targetWaterTemp;
    }

    public Integer getMainFanMode() {
        return mainFanMode;
    }

    public Double getTargetCan1Temp() {
        return targetCan1Temp;
    }

    public Double getWaterTemp() {
        return waterTemp;
    }

    public double getWaterTempSafe() {
        return waterTemp == null ? 0 : waterTemp;
    }

    public Integer getCan2FanMode() {
        return can2FanMode;
    }

    public Double getTargetRoomTemp() {
        return targetRoomTemp;
    }

    public double getTargetRoomTempSafe() {
        return targetRoomTemp == null ? 0 : targetRoomTemp;
    }

    public Double getSmokeTemp() {
        return smokeTemp;
    }

    public Integer getMainFanSpeed() {
        return mainFanSpeed;
    }

    public Integer getProductType() {
        return productType;
    }

    public boolean isWeekChronoEnabled() {
        return weekChronoEnabled;
    }

    public Double getCan2FanSpeed() {
        return can2FanSpeed;
    }

    public Integer getMachineState() {
        return machineState;
    }

    public Integer getTargetPower() {
        return targetPower;
    }

    /**
     * Gives 0 when no target power was set, the same result as a target power of 0.
     */
    public int getTargetPowerSafe() {
        return targetPower == null ? 0 : targetPower;
    }

    public Double getCan1FanSpeed() {
        return can1FanSpeed;
    }

    public Integer getPower() {
        return power;
    }

    public int getPowerSafe() {
        return power == null ? 0 : power;
    }

    public Integer getCan1FanMode() {
        return can1FanMode;
    }

    public Double getTargetCan2Temp() {
        return targetCan2Temp;
    }

    public Double getRoomTemp() {
        return roomTemp;
    }

    public double getRoomTempSafe() {
        return roomTemp == null ? 0 : roomTemp;
    }

    /**
     * count is how many channels to look at. 0 or less leaves all counts at zero, 1 reads only
     * can1, and 2 or more reads can1 and can2. For example, count 2 with can1 AUTO and can2 LOCKED
     * returns {1, 0, 1}.
     */
    public int[] getCansState(int count) {

        // counts per state: off/locked, comfort, auto
        int[] result = new int[3];

        if (count > 0)
            categorizeCanState(can1FanMode, result);

        // Only two channels are stored, so a count above 2 gives the same result as 2.
        if (count > 1)
            categorizeCanState(can2FanMode, result);

        return result;
    }

    /**
     * Adds one to the slot for the given mode in place. A null mode, or any value outside 0 to 3,
     * leaves result unchanged.
     */
    private void categorizeCanState(Integer fanMode, int[] result) {

        if (fanMode == null)
            return;

        switch (fanMode) {
            case CANFAN_OFF:
            case CANFAN_LOCKED:
                // LOCKED goes into slot 0 together with OFF. result has only three slots, so using
                // LOCKED's own value of 3 as an index would throw.
                result[CANFAN_OFF]++;
                break;
            case CANFAN_COMFORT:
                result[CANFAN_COMFORT]++;
                break;
            case CANFAN_AUTO:
                result[CANFAN_AUTO]++;
                break;
        }
    }
}
