/*
 * Holds one weather report for a city, every value as a string, with underscore field names that
 * the accessors keep as they stand, such as getAir_level and getWin_speed. The getters and setters
 * only store and return values. toString is the one method with logic: it builds a multi-line
 * Chinese text with one labelled line for most fields.
 */
package com.obnotro.lock.manage.bean;

public class WeatherBean extends BaseBean {


    /**
     * Every value is a string, so numeric readings such as temperature, humidity or pressure
     * arrive as text and must be parsed before any arithmetic; a missing value stays null.
     */
    private String air;
    private String air_level;
    private String air_pm25;
    private String air_tips;
    private String city;
    private String cityEn;
    private String cityid;
    private String country;
    private String countryEn;
    /**
     * date and week are separate strings; neither is derived from the other here.
     */
    private String date;
    private String humidity;
    private String pressure;
    /**
     * tem, tem1 and tem2 are three separate temperature strings, and only tem is printed by
     * toString.
     */
    private String tem;
    private String tem1;
    private String tem2;
    private String update_time;
    private String visibility;
    private String wea;
    private String wea_img;
    private String week;
    /**
     * win, win_speed and win_meter are three separate wind strings, each printed under its own
     * label.
     */
    private String win;
    private String win_meter;
    private String win_speed;

    /**
     * Getters return the stored string unchanged, with no formatting or default for null.
     */
    public String getAir() {
        return this.air;
    }

    public String getAir_level() {
        return this.air_level;
    }

    public String getAir_pm25() {
        return this.air_pm25;
    }

    public String getAir_tips() {
        return this.air_tips;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityEn() {
        return this.cityEn;
    }

    public String getCityid() {
        return this.cityid;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryEn() {
        return this.countryEn;
    }

    public String getDate() {
        return this.date;
    }

    public String getHumidity() {
        return this.humidity;
    }

    public String getPressure() {
        return this.pressure;
    }

    public String getTem() {
        return this.tem;
    }

    public String getTem1() {
        return this.tem1;
    }

    public String getTem2() {
        return this.tem2;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public String getVisibility() {
        return this.visibility;
    }

    public String getWea() {
        return this.wea;
    }

    public String getWea_img() {
        return this.wea_img;
    }

    public String getWeek() {
        return this.week;
    }

    public String getWin() {
        return this.win;
    }

    public String getWin_meter() {
        return this.win_meter;
    }

    public String getWin_speed() {
        return this.win_speed;
    }

    /**
     * Setters accept any string, including null or empty, with no trimming or validation.
     */
    public void setAir(String air) {
        this.air = air;
    }

    public void setAir_level(String air_level) {
        this.air_level = air_level;
    }

    public void setAir_pm25(String air_pm25) {
        this.air_pm25 = air_pm25;
    }

    public void setAir_tips(String air_tips) {
        this.air_tips = air_tips;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityEn(String cityEn) {
        this.cityEn = cityEn;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public void setWea_img(String wea_img) {
        this.wea_img = wea_img;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public void setWin_meter(String win_meter) {
        this.win_meter = win_meter;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
    }

    @Override
    public String toString() {
        // Lines are joined with "\n" and the last line has no trailing newline; a null field
        // prints as the text "null" through string concatenation. The first line carries the label
        // followed by " = " and the id, so an id of 42 gives "当前城市ID： = 42". tem1 and tem2 are not
        // printed.
        return "当前城市ID：" +
                " = " + this.cityid + "\n" +
                "日期：" + this.date + "\n" +
                "星期：" + this.week + "\n" +
                "气象台更新时间：" + this.update_time + "\n" +
                "城市：" + this.city + "\n" +
                "城市中午：" + this.cityEn + "\n" +
                "国家：" + this.country + "\n" +
                "国家中文：" + this.countryEn + "\n" +
                "天气情况：" + this.wea + "\n" +
                "天气对应图标：" + this.wea_img + "\n" +
                "当前温度：" + this.tem + "\n" +
                "风向：" + this.win + "\n" +
                "风速等级：" + this.win_speed + "\n" +
                "风速：" + this.win_meter + "\n" +
                "湿度：" + this.humidity + "\n" +
                "能见度：" + this.visibility + "\n" +
                "气压hPa：" + this.pressure + "\n" +
                "空气质量：" + this.air + "\n" +
                "PM2.5：" + this.air_pm25 + "\n" +
                "空气质量等级：" + this.air_level + "\n" +
                "空气质量描述：" + this.air_tips;
    }
}
