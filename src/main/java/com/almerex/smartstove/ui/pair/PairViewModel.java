/*
 * Holds the pairing data that the wizard steps share, as one mutable PairingInfo wrapped in
 * LiveData. The holder is filled at construction, so getPairingInfo returns an object from the
 * start. Callers change that object in place through its setters. Observers hear of changes only
 * when the same instance is set again, either through notifyPairInfoChanged or through
 * setWifiSetupSentOnce, which edits the object and re-sets it in one step.
 */
package com.almerex.smartstove.ui.pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class PairViewModel extends ViewModel {
    private final MutableLiveData<PairingInfo> mPairingInfoLiveData = new MutableLiveData<>();

    public PairViewModel() {
        initPairingInfo();
    }

    private void initPairingInfo() {
        // setValue must be called on the main thread, so the view model has to be created there.
        mPairingInfoLiveData.setValue(new PairingInfo());
    }

    public LiveData<PairingInfo> getPairingInfoLiveData() {
        return mPairingInfoLiveData;
    }

    public PairingInfo getPairingInfo() {
        return mPairingInfoLiveData.getValue();
    }

    public void notifyPairInfoChanged() {
        // Re-sets the same instance to dispatch to observers after in-place edits made through the
        // setters.
        mPairingInfoLiveData.setValue(mPairingInfoLiveData.getValue());
    }

    /**
     * Plain mutable bag of network settings and stove details. None of its setters notify anyone.
     */
    public static class PairingInfo {
        /**
         * Starts as an empty list rather than null. The setter replaces the reference and accepts
         * null.
         */
        private List<String> mAvailableSsid = new ArrayList<>();
        private String mChosenSsid;
        private String mPassword;

        /**
         * DHCP and automatic DNS both start enabled. The static address fields and the DNS server
         * fields start as null.
         */
        private boolean mDhcp = true;
        private String mIp;
        private String mSubnetMask;
        private String mGateway;

        private boolean mDnsAuto = true;
        private String mDns1;
        private String mDns2;

        private String mArtRev;
        private String mName;
        private String mMacAddress;
        private int mBackFanNumber;
        private String frontFan;
        private String mSerial;
        private String mSecureCode;
        private String mSelectedType;
        private String mStoveProvidedType;
        /**
         * Starts false and changes only through its setter or the view model's
         * setWifiSetupSentOnce.
         */
        private boolean mWifiSetupSentOnce = false;

        public PairingInfo() {
        }

        public List<String> getAvailableSsid() {
            // Returns the stored list itself, so a caller editing it changes the shared state
            // without any notification.
            return mAvailableSsid;
        }

        public void setAvailableSsid(List<String> availableSsid) {
            mAvailableSsid = availableSsid;
        }

        public String getChosenSsid() {
            return mChosenSsid;
        }

        public void setChosenSsid(String chosenSsid) {
            mChosenSsid = chosenSsid;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            mPassword = password;
        }

        public boolean isDhcp() {
            return mDhcp;
        }

        public void setDhcp(boolean dhcp) {
            mDhcp = dhcp;
        }

        public String getIp() {
            return mIp;
        }

        public void setIp(String ip) {
            mIp = ip;
        }

        public String getSubnetMask() {
            return mSubnetMask;
        }

        public void setSubnetMask(String subnetMask) {
            mSubnetMask = subnetMask;
        }

        public String getGateway() {
            return mGateway;
        }

        public void setGateway(String gateway) {
            mGateway = gateway;
        }

        public boolean isDnsAuto() {
            return mDnsAuto;
        }

        public void setDnsAuto(boolean dnsAuto) {
            mDnsAuto = dnsAuto;
        }

        public String getDns1() {
            return mDns1;
        }

        public void setDns1(String dns1) {
            mDns1 = dns1;
        }

        public String getDns2() {
            return mDns2;
        }

        public void setDns2(String dns2) {
            mDns2 = dns2;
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
    }

    public void setWifiSetupSentOnce(boolean wifiSetupSentOnce) {
        // getValue is non-null here because the constructor stored an instance. Like setValue,
        // this method must run on the main thread.
        PairingInfo pairingInfo = mPairingInfoLiveData.getValue();
        pairingInfo.setWifiSetupSentOnce(wifiSetupSentOnce);
        mPairingInfoLiveData.setValue(pairingInfo);
    }
}
