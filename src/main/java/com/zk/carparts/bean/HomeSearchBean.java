/*
 * The outer class has no fields and does not extend BaseBean. Only the nested DataBean, with a
 * brand image and name, carries data.
 */
package com.zk.carparts.bean;

public class HomeSearchBean {
    public static class DataBean {
        private String brand_image;
        private String brand_name;

        public String getBrand_image() {
            return brand_image;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
