/*
 * Stores one city's name and its list of districts, the middle level of a tree in which
 * ProvinceModel holds CityModel items and CityModel holds DistrictModel items.
 */
package com.obnotro.lock.manage.bean;

import java.util.List;

public class CityModel {
    /**
     * 城市名
     */
    private String name;

    /**
     * 该城市的所有地区列表
     */
    private List<DistrictModel> districtList;

    /**
     * Leaves both fields null until a setter or the two-argument constructor fills them.
     */
    public CityModel() {
        super();
    }

    /**
     * @param name 城市名
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name + ", districtList=" + districtList + "]";
    }

    /**
     * @param name         城市名称
     * @param districtList 地区列表
     */
    public CityModel(String name, List<DistrictModel> districtList) {
        super();
        this.name = name;
        // The caller's list is kept by reference, so later changes to that list show through
        // getDistrictList.
        this.districtList = districtList;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

}
