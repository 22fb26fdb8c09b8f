/*
 * Brand list response. Besides the inherited code and message, data holds entries with a numeric
 * brand id, an image string and a name.
 */
package com.zk.carparts.bean;

import java.util.ArrayList;

public class BrandBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Read-only entry: it has getters but no setters or constructor, so its values come only from
     * whatever builds it.
     */
    public static class DataBean {
        private int brand_id;
        private String brand_image;
        private String brand_name;

        public int getBrand_id() {
            return brand_id;
        }

        public String getBrand_image() {
            return brand_image;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
