package com.talvetra.wowo.moment.filter.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One step of a preset filter: the filter class to create, the setters to call on it (method name
 * to value) and the image it reads (lookup table or blend overlay).
 */
public class MMProcessUnit implements Serializable {
    private final int type;
    private String filterName;
    private HashMap<String, Object> filterMap;
    private String texturePath1;

    public MMProcessUnit(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public HashMap<String, Object> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(HashMap<String, Object> filterMap) {
        this.filterMap = filterMap;
    }

    public String getTexturePath1() {
        return texturePath1;
    }

    public void setTexturePath1(String texturePath1) {
        this.texturePath1 = texturePath1;
    }
}
