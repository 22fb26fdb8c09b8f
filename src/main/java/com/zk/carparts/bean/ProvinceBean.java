/*
 * Province list response. Each entry has an int area_id and a name. CityBean extends this class,
 * so city lists share these exact types.
 */
package com.zk.carparts.bean;

import java.util.ArrayList;

public class ProvinceBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int here, unlike the String area_id in LocationCityBean.
         */
        private int area_id;
        private String area_name;

        public int getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
