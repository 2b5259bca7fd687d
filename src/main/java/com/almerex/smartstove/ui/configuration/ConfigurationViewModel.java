/*
 * Holds the data gathered across the configuration wizard in a single mutable PairingInfo object,
 * published through LiveData so observers can react to changes. The constructor seeds a fresh
 * PairingInfo, so getPairingInfo returns a non-null object from the start. Steps read and edit
 * that object through getPairingInfo and its setters, which do not notify anyone;
 * notifyPairInfoChanged re-publishes the same instance to wake observers, and setWifiSetupSentOnce
 * does the edit and the publish together.
 */
package com.almerex.smartstove.ui.configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationViewModel extends ViewModel {

    /**
     * The PairingInfo stored in initPairingInfo is the only instance ever held; every later
     * setValue passes that same object back in. setValue must run on the main thread, so the
     * constructor, notifyPairInfoChanged and setWifiSetupSentOnce must be called there.
     */
    private final MutableLiveData<PairingInfo> mConfigurationInfoLiveData = new MutableLiveData<>();

    public ConfigurationViewModel() {
        initPairingInfo();
    }

    private void initPairingInfo() {
        mConfigurationInfoLiveData.setValue(new PairingInfo());
    }

    public LiveData<PairingInfo> getPairingInfoLiveData() {
        return mConfigurationInfoLiveData;
    }


    /**
     * Returns the shared instance itself, so edits through it are seen at once by every holder,
     * but observers are not called until notifyPairInfoChanged.
     */
    public PairingInfo getPairingInfo() {
        return mConfigurationInfoLiveData.getValue();
    }

    public void notifyPairInfoChanged() {
        // LiveData dispatches on every setValue even when the value is the same object, so this
        // forces observers to re-read the edited PairingInfo.
        mConfigurationInfoLiveData.setValue(mConfigurationInfoLiveData.getValue());
    }

    /**
     * Writes the flag on the shared instance and re-publishes it in one step, so observers see the
     * change without a separate notify call.
     */
    public void setWifiSetupSentOnce(boolean sent) {
        PairingInfo pairingInfo = this.mConfigurationInfoLiveData.getValue();
        pairingInfo.setWifiSetupSentOnce(sent);
        mConfigurationInfoLiveData.setValue(pairingInfo);
    }

    public static class PairingInfo {


        /**
         * deviceType starts as UNKNOWN and keeps that value until a step sets it.
         */
        public enum DeviceType {UNKNOWN, WIFI, DISPLAY}

        private DeviceType deviceType = DeviceType.UNKNOWN;
        private String mQr1;
        private String mQr2;
        /**
         * Starts as an empty list rather than null; the setter stores the caller's list reference
         * and the getter returns it directly.
         */
        private List<String> mAvailableSsid = new ArrayList<>();
        private String mChosenSsid;
        private String mPassword;
        /**
         * DHCP and automatic DNS default to true, so the static IP, mask, gateway and DNS fields
         * stay null unless a step fills them.
         */
        private boolean mDhcp = true;
        private String mIp;
        private String mSubnetMask;
        private String mGateway;
        private boolean mDnsAuto = true;
        private String mDns1;
        private String mDns2;
        private String mArtRev;
        /**
         * Numeric fields default to 0 until set.
         */
        private int mBackFanNumber;
        private String frontFan;
        private String mMacAddress;
        private String mName;
        private String mSecureCode;
        private String mSerial;
        private String mStoveProvidedType;
        private String mSelectedType;
        /**
         * Starts false and is set through ConfigurationViewModel.setWifiSetupSentOnce, which also
         * notifies observers.
         */
        private boolean mWifiSetupSentOnce = false;
        private int firmwareVersion;

        public DeviceType getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Returns true only when the stored type actually changes: from UNKNOWN, passing WIFI
         * stores it and returns true, and passing WIFI again returns false and leaves the field as
         * is, so callers can skip work when nothing changed.
         */
        public boolean setDeviceTypeIfChanged(DeviceType deviceType) {
            if (this.deviceType != deviceType) {
                this.deviceType = deviceType;
                return true;
            } else
                return false;
        }

        public String getQr1() {
            return mQr1;
        }

        public void setQr1(String mQr1) {
            this.mQr1 = mQr1;
        }

        public String getQr2() {
            return mQr2;
        }

        public void setQr2(String mQr2) {
            this.mQr2 = mQr2;
        }

        public List<String> getAvailableSsid() {
            return mAvailableSsid;
        }

        public void setAvailableSsid(List<String> mAvailableSsid) {
            this.mAvailableSsid = mAvailableSsid;
        }

        public String getChosenSsid() {
            return mChosenSsid;
        }

        public void setChosenSsid(String mChosenSsid) {
            this.mChosenSsid = mChosenSsid;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String mPassword) {
            this.mPassword = mPassword;
        }

        public boolean isDhcp() {
            return mDhcp;
        }

        public void setDhcp(boolean mDhcp) {
            this.mDhcp = mDhcp;
        }

        public String getIp() {
            return mIp;
        }

        public void setIp(String mIp) {
            this.mIp = mIp;
        }

        public String getSubnetMask() {
            return mSubnetMask;
        }

        public void setSubnetMask(String mSubnetMask) {
            this.mSubnetMask = mSubnetMask;
        }

        public String getGateway() {
            return mGateway;
        }

        public void setGateway(String mGateway) {
            this.mGateway = mGateway;
        }

        public boolean isDnsAuto() {
            return mDnsAuto;
        }

        public void setDnsAuto(boolean mDnsAuto) {
            this.mDnsAuto = mDnsAuto;
        }

        public String getDns1() {
            return mDns1;
        }

        public void setDns1(String mDns1) {
            this.mDns1 = mDns1;
        }

        public String getDns2() {
            return mDns2;
        }

        public void setDns2(String mDns2) {
            this.mDns2 = mDns2;
        }

        public String getArtRev() {
            return mArtRev;
        }

        public void setArtRev(String artRev) {
            mArtRev = artRev;
        }

        public int getBackFanNumber() {
            return mBackFanNumber;
        }

        public void setBackFanNumber(int backFanNumber) {
            mBackFanNumber = backFanNumber;
        }

        public String getFrontFan() {
            return frontFan;
        }

        public void setFrontFan(String frontFan) {
            this.frontFan = frontFan;
        }

        public String getMacAddress() {
            return mMacAddress;
        }

        public void setMacAddress(String macAddress) {
            mMacAddress = macAddress;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getSecureCode() {
            return mSecureCode;
        }

        public void setSecureCode(String secureCode) {
            mSecureCode = secureCode;
        }

        public String getSerial() {
            return mSerial;
        }

        public void setSerial(String serial) {
            mSerial = serial;
        }

        public String getStoveProvidedType() {
            return mStoveProvidedType;
        }

        public void setStoveProvidedType(String stoveProvidedType) {
            mStoveProvidedType = stoveProvidedType;
        }

        public String getSelectedType() {
            return mSelectedType;
        }

        public void setSelectedType(String selectedType) {
            mSelectedType = selectedType;
        }

        public boolean isWifiSetupSentOnce() {
            return mWifiSetupSentOnce;
        }

        public void setWifiSetupSentOnce(boolean wifiSetupSentOnce) {
            mWifiSetupSentOnce = wifiSetupSentOnce;
        }

        public int getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(int firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }
    }
}
