package com.zk.carparts.bean;

import java.util.List;

public class BusinessBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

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
