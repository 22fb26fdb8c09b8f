/*
 * Profile response whose single data object holds a photo, a store name and a telephone, all as
 * Strings.
 */
package com.zk.carparts.bean;

public class PersonInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String photo;
        private String store_name;
        private String telephone;

        public String getPhoto() {
            return photo;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
