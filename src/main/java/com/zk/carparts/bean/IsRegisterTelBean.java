package com.zk.carparts.bean;

public class IsRegisterTelBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int detection;

        public int getDetection() {
            return detection;
        }
    }
}
