/*
 * Store list response. Each entry holds business, certification, is_sort, photo, store name and
 * user id.
 */
package com.zk.carparts.bean;

import java.util.List;

public class GetAllStoreBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String business;
        private String certification;
        /**
         * Kept as a String even though the name reads like a flag; callers must compare it as
         * text.
         */
        private String is_sort;
        private String photo;
        private String store_name;
        /**
         * user_id is a String here, unlike the int ids in BrandBean and BusinessBean.
         */
        private String user_id;

        public String getBusiness() {
            return business;
        }

        public String getCertification() {
            return certification;
        }

        public String getIs_sort() {
            return is_sort;
        }

        public String getPhoto() {
            return photo;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
