/*
 * Converts API response objects into database beans, and moves weekly program data between a flat
 * settings model and a list of slots. stoveList and stove copy stove fields one by one and fill
 * defaults for empty type and front-fan codes. stoveState folds a list of named parameter values
 * into one state bean, and user copies profile fields. stoveCrono splits a CronoSettingsModel into
 * four StoveCronoModel slots with ids 0 to 3, and stoveCronoSettings writes one edited slot back
 * by that id, so both directions must use the same id numbering.
 */
package com.almerex.smartstove.data;

import android.text.TextUtils;

import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.db.bean.UserBean;
import com.almerex.smartstove.data.models.CronoSettingsModel;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.network.response.UserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Assemble data from different sources to beans
 */
public class Assembler {

    /**
     * Stoves list
     *
     * @param dTOList from json API
     * @return list of db bean
     */
    public static List<StoveBean> stoveList(List<StoveResponse> dTOList) {
        // Keeps the order of dTOList, with one bean per element; an empty input gives an empty
        // list.
        List<StoveBean> stoveBeanList = new ArrayList<>();

        for (StoveResponse dto : dTOList) {
            stoveBeanList.add(stove(dto));
        }

        return stoveBeanList;
    }

    public static StoveBean stove(StoveResponse dto) {
        StoveBean stoveBean = new StoveBean();

        stoveBean.setId(dto.getId());
        stoveBean.setResourceId(dto.getResourceId());
        stoveBean.setMacAddress(dto.getMacAddress());
        stoveBean.setOwner(dto.isOwner());
        stoveBean.setName(dto.getName());
        stoveBean.setMinThreshold(dto.getMinThreshold());
        stoveBean.setMaxThreshold(dto.getMaxThreshold());
        stoveBean.setAutoMinThreshold(dto.getAutoMinThreshold());
        stoveBean.setAutoMaxThreshold(dto.getAutoMaxThreshold());
        stoveBean.setPermission(dto.getPermission());
        stoveBean.setPosition(dto.getPosition());
        stoveBean.setLocality(dto.getLocality());

        // TextUtils.isEmpty is true for null as well as "", and both fall back to STOVE_TYPE_AIR
        // ("0"). Any other string is stored as received, so "10" passes through unchanged.
        if (TextUtils.isEmpty(dto.getType())) {
            // Default is 0
            stoveBean.setType(DataConstants.STOVE_TYPE_AIR);
        } else {
            stoveBean.setType(dto.getType());
        }

        // Uses the same fallback for the front fan: null or "" becomes
        // PARAM_STOVE_MAIN_FAN_TYPE_NONE ("0").
        if (TextUtils.isEmpty(dto.getFrontFan())) {
            // Default is 0
            stoveBean.setFrontFan(DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NONE);
        } else {
            stoveBean.setFrontFan(dto.getFrontFan());
        }

        // The back fan number gets no default and is copied as received.
        stoveBean.setBackFanNumber(dto.getBackFanNumber());

        return stoveBean;
    }

    /**
     * Stove state
     *
     * @param listData list of data will be converted to object
     * @return object of stove state
     */
    public static StoveStateBean stoveState(String stoveId, List<StoveParameterDataResponse> listData) {
        // Fields whose parameter name is absent from listData keep whatever the bean holds after
        // construction.
        StoveStateBean stoveStateBean = new StoveStateBean();

        stoveStateBean.setStoveId(stoveId);

        for (StoveParameterDataResponse data : listData) {
            // Each element sets at most one field, chosen by its parameter name. Unlisted names
            // are ignored, and when a name appears twice the later element wins. A Java switch on
            // a null String throws NullPointerException.
            switch (data.getParameter()) {
                case "cronoSettings":
                    stoveStateBean.setCronoSettings(data.getStringVal());
                    break;
                case "settings":
                    stoveStateBean.setSettings(data.getStringVal());
                    break;
                case "can1FanMode":
                    // Modes, machine state, alarm code, product type, power and mainFanSpeed are
                    // read as integers. Temperatures and the two can fan speeds keep the double
                    // value.
                    stoveStateBean.setCan1FanMode(data.getDoubleValAsInteger());
                    break;
                case "can2FanMode":
                    stoveStateBean.setCan2FanMode(data.getDoubleValAsInteger());
                    break;
                case "mainFanMode":
                    stoveStateBean.setMainFanMode(data.getDoubleValAsInteger());
                    break;
                case "can1FanSpeed":
                    stoveStateBean.setCan1FanSpeed(data.getDoubleVal());
                    break;
                case "can2FanSpeed":
                    stoveStateBean.setCan2FanSpeed(data.getDoubleVal());
                    break;
                case "mainFanSpeed":
                    stoveStateBean.setMainFanSpeed(data.getDoubleValAsInteger());
                    break;
                case "machineState":
                    stoveStateBean.setMachineState(data.getDoubleValAsInteger());
                    break;
                case "alarmCode":
                    stoveStateBean.setAlarmCode(data.getDoubleValAsInteger());
                    break;
                case "productType":
                    stoveStateBean.setProductType(data.getDoubleValAsInteger());
                    break;
                case "roomTemp":
                    stoveStateBean.setRoomTemp(data.getDoubleVal());
                    break;
                case "power":
                    stoveStateBean.setPower(data.getDoubleValAsInteger());
                    break;
                case "smokeTemp":
                    stoveStateBean.setSmokeTemp(data.getDoubleVal());
                    break;
                case "targetPower":
                    stoveStateBean.setTargetPower(data.getDoubleValAsInteger());
                    break;
                case "targetRoomTemp":
                    stoveStateBean.setTargetRoomTemp(data.getDoubleVal());
                    break;
                case "targetCan1Temp":
                    stoveStateBean.setTargetCan1Temp(data.getDoubleVal());
                    break;
                case "targetCan2Temp":
                    stoveStateBean.setTargetCan2Temp(data.getDoubleVal());
                    break;
                case "waterTemp":
                    stoveStateBean.setWaterTemp(data.getDoubleVal());
                    break;
                case "targetWaterTemp":
                    stoveStateBean.setTargetWaterTemp(data.getDoubleVal());
                    break;
                case "weekChronoEnabled":
                    // True only when the integer value equals 1. Calling equals on
                    // Integer.valueOf(1) returns false for a null value instead of throwing, and
                    // values such as 0 or 2 also give false.
                    stoveStateBean.setWeekChronoEnabled(Integer.valueOf(1).equals(data.getDoubleValAsInteger()));
                    break;
            }
        }

        return stoveStateBean;
    }

    public static UserBean user(UserResponse dto) {
        // Copies each profile field across with no defaults or checks.
        UserBean userBean = new UserBean();

        userBean.setId(dto.getId());
        userBean.setFirstName(dto.getFirstName());
        userBean.setLastName(dto.getLastName());
        userBean.setPrivacyAccepted(dto.getPrivacyAccepted());
        userBean.setEmail(dto.getEmail());
        userBean.setUsername(dto.getUsername());
        userBean.setStatus(dto.getStatus());
        userBean.setAppLanguage(dto.getAppLanguage());

        return userBean;
    }

    public static List<StoveCronoModel> stoveCrono(final CronoSettingsModel cronoSettingsModel) {
        List<StoveCronoModel> cronoList = new ArrayList<>();

        // With no settings, this returns four disabled slots with ids 0 to 3 and every value zero.
        // Both branches add four entries, so callers can index 0 to 3 safely.
        if (cronoSettingsModel == null) {
            cronoList.add(new StoveCronoModel(0, 0d, 0, 0, 0, 0, false));
            cronoList.add(new StoveCronoModel(1, 0d, 0, 0, 0, 0, false));
            cronoList.add(new StoveCronoModel(2, 0d, 0, 0, 0, 0, false));
            cronoList.add(new StoveCronoModel(3, 0d, 0, 0, 0, 0, false));
        } else {
            // Cronos are 4
            cronoList.add(new StoveCronoModel(0, cronoSettingsModel.getChrono1Temp(),
                    cronoSettingsModel.getChrono1Power(), cronoSettingsModel.getChrono1StartTime(),
                    cronoSettingsModel.getChrono1EndTime(), cronoSettingsModel.getChrono1Days(),
                    cronoSettingsModel.getChrono1Enabled() == 1));
            // The slot with id n reads the Chrono(n+1) getters, so id 1 uses Chrono2. A slot
            // counts as enabled only when its stored flag is exactly 1.
            cronoList.add(new StoveCronoModel(1, cronoSettingsModel.getChrono2Temp(),
                    cronoSettingsModel.getChrono2Power(), cronoSettingsModel.getChrono2StartTime(),
                    cronoSettingsModel.getChrono2EndTime(), cronoSettingsModel.getChrono2Days(),
                    cronoSettingsModel.getChrono2Enabled() == 1));
            cronoList.add(new StoveCronoModel(2, cronoSettingsModel.getChrono3Temp(),
                    cronoSettingsModel.getChrono3Power(), cronoSettingsModel.getChrono3StartTime(),
                    cronoSettingsModel.getChrono3EndTime(), cronoSettingsModel.getChrono3Days(),
                    cronoSettingsModel.getChrono3Enabled() == 1));
            cronoList.add(new StoveCronoModel(3, cronoSettingsModel.getChrono4Temp(),
                    cronoSettingsModel.getChrono4Power(), cronoSettingsModel.getChrono4StartTime(),
                    cronoSettingsModel.getChrono4EndTime(), cronoSettingsModel.getChrono4Days(),
                    cronoSettingsModel.getChrono4Enabled() == 1));
        }

        return cronoList;
    }

    public static CronoSettingsModel stoveCronoSettings(CronoSettingsModel lastData, StoveCronoModel stoveCronoModel) {
        // When lastData is null, a new model is created. Only the slot being written gets values,
        // and the other three keep the model's initial ones.
        if (lastData == null) {
            lastData = new CronoSettingsModel();
        }

        // Only the slot whose id matches is overwritten. An id outside 0 to 3 matches no case, and
        // lastData comes back unchanged. The other slots are preserved, so calling this with ids
        // 0, 1, 2 and 3 in turn rebuilds a full settings object.
        switch (stoveCronoModel.getId()) {
            case 0:
                // The cast truncates the temperature, so 21.7 is stored as 21. The enabled flag
                // becomes 1 or 0, the same encoding stoveCrono reads back with == 1.
                lastData.setChrono1Temp((int) stoveCronoModel.getTemp());
                lastData.setChrono1Power(stoveCronoModel.getPower());
                lastData.setChrono1StartTime(stoveCronoModel.getStartTime());
                lastData.setChrono1EndTime(stoveCronoModel.getEndTime());
                lastData.setChrono1Days(stoveCronoModel.getDays());
                lastData.setChrono1Enabled(stoveCronoModel.isEnabled() ? 1 : 0);
                break;
            case 1:
                lastData.setChrono2Temp((int) stoveCronoModel.getTemp());
                lastData.setChrono2Power(stoveCronoModel.getPower());
                lastData.setChrono2StartTime(stoveCronoModel.getStartTime());
                lastData.setChrono2EndTime(stoveCronoModel.getEndTime());
                lastData.setChrono2Days(stoveCronoModel.getDays());
                lastData.setChrono2Enabled(stoveCronoModel.isEnabled() ? 1 : 0);
                break;
            case 2:
                lastData.setChrono3Temp((int) stoveCronoModel.getTemp());
                lastData.setChrono3Power(stoveCronoModel.getPower());
                lastData.setChrono3StartTime(stoveCronoModel.getStartTime());
                lastData.setChrono3EndTime(stoveCronoModel.getEndTime());
                lastData.setChrono3Days(stoveCronoModel.getDays());
                lastData.setChrono3Enabled(stoveCronoModel.isEnabled() ? 1 : 0);
                break;
            case 3:
                lastData.setChrono4Temp((int) stoveCronoModel.getTemp());
                lastData.setChrono4Power(stoveCronoModel.getPower());
                lastData.setChrono4StartTime(stoveCronoModel.getStartTime());
                lastData.setChrono4EndTime(stoveCronoModel.getEndTime());
                lastData.setChrono4Days(stoveCronoModel.getDays());
                lastData.setChrono4Enabled(stoveCronoModel.isEnabled() ? 1 : 0);
                break;
        }

        // The instance passed in is modified in place and returned. A new one is returned only
        // when lastData was null.
        return lastData;
    }
}
