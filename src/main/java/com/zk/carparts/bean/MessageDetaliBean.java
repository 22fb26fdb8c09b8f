/*
 * Because DataBean extends RecycleBean.DataBean, its comment, praise, image and video lists use
 * RecycleBean's nested types.
 */
package com.zk.carparts.bean;

/**
 * 动态详情：与动态列表的条目相同，另有发布者的 user_id
 */
public class MessageDetaliBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends RecycleBean.DataBean {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
