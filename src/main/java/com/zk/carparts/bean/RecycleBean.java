/*
 * Event feed response. Each entry carries the post's text, id, time, the poster's photo, store
 * name, telephone and type, all as Strings. It also holds four nested lists: comments, images,
 * videos and praises. MessageDetaliBean.DataBean extends this DataBean, so any field added here
 * also shows up in the detail response.
 */
package com.zk.carparts.bean;

import java.util.List;

public class RecycleBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The lists are exposed as stored; the getters add no copying or null defaults.
         */
        private List<CommentBean> comment;
        private String content;
        private String events_id;
        private List<FileImgBean> file_img;
        private List<VideoBean> file_video;
        private String photo;
        private String post_time;
        private List<PraiseBean> praise;
        private String store_name;
        private String telephone;
        /**
         * type is a String; its values are not defined in this class.
         */
        private String type;

        public List<CommentBean> getComment() {
            return comment;
        }

        public String getContent() {
            return content;
        }

        public String getEvents_id() {
            return events_id;
        }

        public List<FileImgBean> getFile_img() {
            return file_img;
        }

        public List<VideoBean> getFile_video() {
            return file_video;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPost_time() {
            return post_time;
        }

        public List<PraiseBean> getPraise() {
            return praise;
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

        /**
         * One comment: its id, its text, and the commenter's store name.
         */
        public static class CommentBean {
            private String comment_id;
            private String content;
            private String store_name;

            public String getComment_id() {
                return comment_id;
            }

            public String getContent() {
                return content;
            }

            public String getStore_name() {
                return store_name;
            }
        }

        public static class FileImgBean {
            /**
             * Repeats the events_id of the parent post beside the image path.
             */
            private String events_id;
            private String filepath;

            public String getEvents_id() {
                return events_id;
            }

            public String getFilepath() {
                return filepath;
            }
        }

        /**
         * One praise, identified by the praising user's id and store name.
         */
        public static class PraiseBean {
            private String store_name;
            private String user_id;

            public String getStore_name() {
                return store_name;
            }

            public String getUser_id() {
                return user_id;
            }
        }

        /**
         * Holds only the video's filepath.
         */
        public static class VideoBean {
            private String filepath;

            public String getFilepath() {
                return filepath;
            }
        }
    }
}
