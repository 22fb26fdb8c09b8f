/*
 * Holds the update-check reply, which Gson fills by field name, so the field names must match the
 * JSON keys exactly. UpdateVersionUtil treats code 200 with non-null data as success and compares
 * version_code with the installed versionCode.
 */
package com.zk.carparts.update;

/**
 * Public/getEdition 返回的版本信息
 */
public class UpdateBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String version_name;
        private String content;
        private String url;
        private int is_force;//1强制更新

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_force() {
            return is_force;
        }
    }
}
