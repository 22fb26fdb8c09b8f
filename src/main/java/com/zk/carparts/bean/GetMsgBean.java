/*
 * Message list response. Each entry carries string ids, content, read flag, photo and user name,
 * plus a long request_time and an int type.
 */
package com.zk.carparts.bean;

import java.util.List;

public class GetMsgBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String comment_id;
        private String content;
        /**
         * is_read is text, not a boolean, so checks on it are string comparisons.
         */
        private String is_read;
        private String photo;
        private String praise_id;
        /**
         * request_time and type are the only non-String fields in the entry.
         */
        private long request_time;
        private int type;
        private String user_name;

        public String getComment_id() {
            return comment_id;
        }

        public String getContent() {
            return content;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPraise_id() {
            return praise_id;
        }

        public long getRequest_time() {
            return request_time;
        }

        public int getType() {
            return type;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
