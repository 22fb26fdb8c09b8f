/*
 * Store detail response: data is one object, not a list. It holds the store's text fields, and
 * several pairs of parallel strings: area, brand and business ids beside their names. Contacts and
 * images come as lists of small nested beans. Unlike the outer bean, each nested bean has a
 * constructor, so code can build them directly. ImageBean alone is Serializable. ZujiBean reuses
 * FixedTelBean and TelephonesBean.
 */
package com.zk.carparts.bean;

import java.io.Serializable;
import java.util.List;

public class GetStoreInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        /**
         * Ids and names arrive as single strings, not arrays. Matching area_id_list entries to
         * area_list entries is up to the caller; the same holds for the brand and business pairs.
         */
        private String area_id_list;
        private String area_list;
        private String brand_id_list;
        private String brand_list;
        private String business;
        private String business_id_list;
        private String business_list;
        private String certification;
        /**
         * consult is an int while is_consult is a String, so the two cannot be compared without
         * converting one of them.
         */
        private int consult;
        private List<FixedTelBean> fixed_tel;
        private List<ImageBean> image;
        private String is_consult;
        /**
         * is_favor and is_sort are ints here, whereas GetAllStoreBean keeps its is_sort as a
         * String.
         */
        private int is_favor;
        private int is_sort;
        private String photo;
        private List<QqBean> qq;
        private String store_id;
        private String store_name;
        /**
         * A single telephone string sits beside the telephones list; both are exposed, and nothing
         * here relates one to the other.
         */
        private String telephone;
        private List<TelephonesBean> telephones;
        private int type;
        private String url;
        private String visited;
        private List<WechatBean> wechat;

        public String getAddress() {
            return address;
        }

        public String getArea_id_list() {
            return area_id_list;
        }

        public String getArea_list() {
            return area_list;
        }

        public String getBrand_id_list() {
            return brand_id_list;
        }

        public String getBrand_list() {
            return brand_list;
        }

        public String getBusiness() {
            return business;
        }

        public String getBusiness_id_list() {
            return business_id_list;
        }

        public String getBusiness_list() {
            return business_list;
        }

        public String getCertification() {
            return certification;
        }

        public int getConsult() {
            return consult;
        }

        public List<FixedTelBean> getFixed_tel() {
            return fixed_tel;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public String getIs_consult() {
            return is_consult;
        }

        public int getIs_favor() {
            return is_favor;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public String getPhoto() {
            return photo;
        }

        public List<QqBean> getQq() {
            return qq;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public List<TelephonesBean> getTelephones() {
            return telephones;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVisited() {
            return visited;
        }

        public List<WechatBean> getWechat() {
            return wechat;
        }

        /**
         * Wraps one fixed-line number. ZujiBean uses this type for its own fixed_tel list.
         */
        public static class FixedTelBean {
            private String fixed_tel;

            public FixedTelBean(String fixed_tel) {
                this.fixed_tel = fixed_tel;
            }

            public String getFixed_tel() {
                return fixed_tel;
            }
        }

        /**
         * Being Serializable, a list of these can be put into an Intent or Bundle as a
         * Serializable extra. Both fields are Strings, which are serializable too.
         */
        public static class ImageBean implements Serializable {
            private String filepath;
            private String image_id;

            /**
             * Stores both values as given; no null or format checks are made.
             */
            public ImageBean(String filepath, String image_id) {
                this.filepath = filepath;
                this.image_id = image_id;
            }

            public String getFilepath() {
                return filepath;
            }

            public String getImage_id() {
                return image_id;
            }
        }

        /**
         * One QQ entry. ZujiBean declares its own QqBean, so the two types are not
         * interchangeable.
         */
        public static class QqBean {
            private String qq;

            public QqBean(String qq) {
                this.qq = qq;
            }

            public String getQq() {
                return qq;
            }
        }

        /**
         * One mobile number, also reused by ZujiBean's telephones list.
         */
        public static class TelephonesBean {
            private String telephone;

            public TelephonesBean(String telephone) {
                this.telephone = telephone;
            }

            public String getTelephone() {
                return telephone;
            }
        }

        /**
         * One WeChat entry. Like QqBean, it differs from ZujiBean's class of the same name.
         */
        public static class WechatBean {
            private String wechat;

            public WechatBean(String wechat) {
                this.wechat = wechat;
            }

            public String getWechat() {
                return wechat;
            }
        }
    }
}
