/*
 * Stores a district's name and postal code as plain strings, the leaf level beneath CityModel.
 */
package com.obnotro.lock.manage.bean;

public class DistrictModel {
    /**
     * 地区名称
     */
    private String name;

    /**
     * 地区邮政编码
     */
    private String zipcode;

    /**
     * Leaves name and zipcode null until they are set.
     */
    public DistrictModel() {
        super();
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    @Override
    public String toString() {
        // With a standard list, CityModel.toString prints each district through this method, so a
        // null field appears as the text "null".
        return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
    }

    public DistrictModel(String name, String zipcode) {
        super();
        this.name = name;
        this.zipcode = zipcode;
    }

    /**
     * @param name 地区名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param zipcode 地区邮政编码
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
