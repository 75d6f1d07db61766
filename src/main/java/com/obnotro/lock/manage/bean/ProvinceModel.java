/*
 * Stores a province name and its list of cities, the top of the tree; each CityModel in turn holds
 * its own districts.
 */
package com.obnotro.lock.manage.bean;

import java.util.List;

public class ProvinceModel {
    /**
     * 省名
     */
    private String name;

    /**
     * 该省的所有地级市信息列表
     */
    private List<CityModel> cityList;

    public ProvinceModel() {
        super();
    }

    /**
     * @param name 省名
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // With standard lists this prints every city and, through CityModel.toString, every
        // district, so the output grows with the whole tree; a null list prints as "null".
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }

    /**
     * @param name     省名
     * @param cityList 城市列表
     */
    public ProvinceModel(String name, List<CityModel> cityList) {
        super();
        this.name = name;
        this.cityList = cityList;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
