/*
 * Car series list response. Each entry pairs an int brand_type_id with its name.
 */
package com.zk.carparts.bean;

import java.util.ArrayList;

public class SeriesBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int brand_type_id;
        private String brand_type_name;

        public int getBrand_type_id() {
            return brand_type_id;
        }

        public String getBrand_type_name() {
            return brand_type_name;
        }
    }
}
