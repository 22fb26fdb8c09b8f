/*
 * Response whose data object holds a single int named detection.
 */
package com.zk.carparts.bean;

public class IsRegisterTelBean extends BaseBean {
    private DataBean data;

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
