/*
 * Visited-store list. Each entry mixes store fields with a long visit_time. It reuses
 * GetStoreInfoBean's FixedTelBean and TelephonesBean, but declares its own QqBean and WechatBean,
 * which have no constructors. setIs_favor is the only setter, so is_favor is the one field that
 * can change in place after the entry is built.
 */
package com.zk.carparts.bean;

import java.util.ArrayList;
import java.util.List;

public class ZujiBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String business;
        private String certification;
        private List<GetStoreInfoBean.DataBean.FixedTelBean> fixed_tel;
        private String is_consult;
        private int is_favor;
        /**
         * is_favor and is_recommend are ints here, while HomeSearchListBean holds is_recommend as
         * a String.
         */
        private int is_recommend;
        private String photo;
        private List<QqBean> qq;
        private String store_name;
        private String telephone;
        private List<GetStoreInfoBean.DataBean.TelephonesBean> telephones;
        private String user_id;
        /**
         * visit_time is a long, as is GetMsgBean's request_time.
         */
        private long visit_time;
        private List<WechatBean> wechat;

        public String getBusiness() {
            return business;
        }

        public String getCertification() {
            return certification;
        }

        public List<GetStoreInfoBean.DataBean.FixedTelBean> getFixed_tel() {
            return fixed_tel;
        }

        public String getIs_consult() {
            return is_consult;
        }

        public int getIs_favor() {
            return is_favor;
        }

        /**
         * Lets callers update the favourite flag on an entry already in a list, without rebuilding
         * the entry.
         */
        public void setIs_favor(int is_favor) {
            this.is_favor = is_favor;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public String getPhoto() {
            return photo;
        }

        public List<QqBean> getQq() {
            return qq;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public List<GetStoreInfoBean.DataBean.TelephonesBean> getTelephones() {
            return telephones;
        }

        public String getUser_id() {
            return user_id;
        }

        public long getVisit_time() {
            return visit_time;
        }

        public List<WechatBean> getWechat() {
            return wechat;
        }

        /**
         * A separate type from GetStoreInfoBean's QqBean, and it cannot be built directly because
         * it has no constructor.
         */
        public static class QqBean {
            private String qq;

            public String getQq() {
                return qq;
            }
        }

        public static class WechatBean {
            private String wechat;

            public String getWechat() {
                return wechat;
            }
        }
    }
}
