/*
 * Banner list response. Each entry holds an image filepath, a link, a store id as a String and an
 * int type.
 */
package com.zk.carparts.bean;

import java.util.List;

public class HomeBannerBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String filepath;
        private String link;
        private String store_id;
        /**
         * type is the only numeric field in the entry; the meaning of its values is not defined in
         * this class.
         */
        private int type;

        public String getFilepath() {
            return filepath;
        }

        public String getLink() {
            return link;
        }

        public String getStore_id() {
            return store_id;
        }

        public int getType() {
            return type;
        }
    }
}
