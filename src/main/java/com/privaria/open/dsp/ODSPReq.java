/*
 * Models the JSON body of a DSP ad request for Gson. The SerializedName annotations fix each key,
 * and the nested Imp, Device and Traffic classes become the imp, device and traffic objects. Every
 * field is private, has a plain getter and setter, and is not validated. Unset String and object
 * fields stay null, which Gson omits by default. Int fields always serialize, as 0 when unset.
 */
package com.privaria.open.dsp;

import com.facebook.internal.net.bean.FBRootReq;
import com.google.gson.annotations.SerializedName;

/**
 * Extends FBRootReq, so any fields declared there are serialized alongside these.
 */
public class ODSPReq extends FBRootReq {
    @SerializedName("token")
    private String token;
    /**
     * Nested objects are built separately and attached through the setters; until then this stays
     * null.
     */
    @SerializedName("imp")
    private Imp imp;
    @SerializedName("device")
    private Device device;
    @SerializedName("traffic")
    private Traffic traffic;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Imp getImp() {
        return imp;
    }

    public void setImp(Imp imp) {
        this.imp = imp;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Traffic getTraffic() {
        return traffic;
    }

    public void setTraffic(Traffic traffic) {
        this.traffic = traffic;
    }

    /**
     * Serialized as the imp object with keys ads_type, advertiser_id and num.
     */
    public static class Imp {
        @SerializedName("ads_type")
        private String adsType;
        /**
         * Java field advertiserID is sent as advertiser_id; renaming the field keeps the JSON key
         * unchanged.
         */
        @SerializedName("advertiser_id")
        private String advertiserID;
        /**
         * An int, so it is sent as 0 if setNum is never called.
         */
        @SerializedName("num")
        private int num;

        public String getAdsType() {
            return adsType;
        }

        public void setAdsType(String adsType) {
            this.adsType = adsType;
        }

        public String getAdvertiserID() {
            return advertiserID;
        }

        public void setAdvertiserID(String advertiserID) {
            this.advertiserID = advertiserID;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Serialized as the device object; all nine fields are Strings, so any that are left unset
     * stay null.
     */
    public static class Device {
        @SerializedName("brand")
        private String brand;
        @SerializedName("country")
        private String country;
        @SerializedName("idfv")
        private String idfv;
        /**
         * Key ifa differs from idfv above; each has its own field and setter, and neither is
         * filled from the other.
         */
        @SerializedName("ifa")
        private String ifa;
        @SerializedName("ip")
        private String ip;
        @SerializedName("model")
        private String model;
        @SerializedName("osv")
        private String osv;
        @SerializedName("platform")
        private String platform;
        @SerializedName("ua")
        private String ua;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getIdfv() {
            return idfv;
        }

        public void setIdfv(String idfv) {
            this.idfv = idfv;
        }

        public String getIfa() {
            return ifa;
        }

        public void setIfa(String ifa) {
            this.ifa = ifa;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getOsv() {
            return osv;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }
    }

    /**
     * Serialized as the traffic object; publisher_id and test are ints that default to 0, while
     * the other four keys are Strings.
     */
    public static class Traffic {
        @SerializedName("bundle")
        private String bundle;
        @SerializedName("channel")
        private String channel;
        /**
         * Java name publisherID maps to the key publisher_id.
         */
        @SerializedName("publisher_id")
        private int publisherID;
        @SerializedName("publisher_name")
        private String publisherName;
        /**
         * Sent as a number, not a boolean, so callers pass an int.
         */
        @SerializedName("test")
        private int test;
        /**
         * Key traffic_type comes from the trafficType field; the getter and setter keep the Java
         * casing.
         */
        @SerializedName("traffic_type")
        private String trafficType;

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getPublisherID() {
            return publisherID;
        }

        public void setPublisherID(int publisherID) {
            this.publisherID = publisherID;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public void setPublisherName(String publisherName) {
            this.publisherName = publisherName;
        }

        public int getTest() {
            return test;
        }

        public void setTest(int test) {
            this.test = test;
        }

        public String getTrafficType() {
            return trafficType;
        }

        public void setTrafficType(String trafficType) {
            this.trafficType = trafficType;
        }
    }
}
