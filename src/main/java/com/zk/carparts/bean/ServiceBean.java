/*
 * Service contact list. Each entry holds a service name and a service telephone, both as Strings.
 */
package com.zk.carparts.bean;

import java.util.List;

public class ServiceBean extends BaseBean {
    private List<DataBean> data;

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
