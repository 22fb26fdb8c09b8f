package com.zk.carparts.bean;

import java.util.List;

public class ServiceBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String service_name;
        private String service_tel;

        public String getService_name() {
            return service_name;
        }

        public String getService_tel() {
            return service_tel;
        }
    }
}
