/*
 * Keeps the current location in one shared instance reached through getInstance. Setters overwrite
 * it in place, and every reader sees the latest values. No method here is synchronized.
 */
package com.tallaro.parser.model;

/**
 * 当前位置：经纬度和城市，交易和签名上送时读取
 */
public class LocationInfo {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LocationInfo INSTANCE = new LocationInfo();

    /**
     * The fields start as empty strings, not null, so reads before any set return "".
     */
    private String latitude = "";
    private String longitude = "";
    private String cityName = "";

    public static LocationInfo getInstance() {
        return INSTANCE;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
