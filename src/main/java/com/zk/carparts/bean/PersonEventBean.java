/*
 * Personal event list. Each entry holds content, an int events_id, a post_time string and two
 * lists, of images and videos.
 */
package com.zk.carparts.bean;

import java.util.ArrayList;
import java.util.List;

public class PersonEventBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        /**
         * events_id is an int here but a String in RecycleBean, so ids from the two beans need
         * converting before comparison.
         */
        private int events_id;
        private List<FileImgBean> file_img;
        private List<VideoBean> file_video;
        private String post_time;

        public String getContent() {
            return content;
        }

        public int getEvents_id() {
            return events_id;
        }

        public List<FileImgBean> getFile_img() {
            return file_img;
        }

        public List<VideoBean> getFile_video() {
            return file_video;
        }

        public String getPost_time() {
            return post_time;
        }

        /**
         * Separate from RecycleBean.DataBean.FileImgBean: this one holds only filepath, with no
         * events_id.
         */
        public static class FileImgBean {
            private String filepath;

            public String getFilepath() {
                return filepath;
            }
        }

        /**
         * Holds just a video filepath. This is a separate type from RecycleBean's VideoBean, even
         * though the fields match.
         */
        public static class VideoBean {
            private String filepath;

            public String getFilepath() {
                return filepath;
            }
        }
    }
}
