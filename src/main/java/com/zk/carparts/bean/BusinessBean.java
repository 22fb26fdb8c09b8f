/*
 * Business list response. Each entry pairs an int business_id with a display name.
 */
package com.zk.carparts.bean;

import java.util.List;

public class BusinessBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int business_id;
        private String name;

        public int getBusiness_id() {
            return business_id;
        }

        public String getName() {
            return name;
        }
    }
}
