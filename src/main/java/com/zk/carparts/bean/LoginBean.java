/*
 * Login response whose data is one user record. Every field is a String, including user_id and
 * type.
 */
package com.zk.carparts.bean;

public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String photo;
        /**
         * qq and wechat are plain strings here, while GetStoreInfoBean holds them as lists of
         * wrapper beans.
         */
        private String qq;
        private String store_name;
        private String telephone;
        private String type;
        private String user_id;
        private String wechat;

        public String getPhoto() {
            return photo;
        }

        public String getQq() {
            return qq;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getType() {
            return type;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
