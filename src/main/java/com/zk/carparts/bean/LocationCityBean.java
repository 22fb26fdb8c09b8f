/*
 * Response whose data is one area entry. Both area_id and area_name are Strings here, whereas
 * ProvinceBean keeps area_id as an int.
 */
package com.zk.carparts.bean;

public class LocationCityBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
