/*
 * Pairs a time string with the PersonEventBean.DataBean entries grouped under it, with plain
 * getters and setters. The list is stored as passed, so changes made through either reference are
 * shared.
 */
package com.zk.carparts.bean;

import java.util.List;

public class MineSendMessBean {
    private String time;
    private List<PersonEventBean.DataBean> personEventBeenData;
    public MineSendMessBean(String time, List<PersonEventBean.DataBean> personEventBeen) {
        this.time = time;
        this.personEventBeenData = personEventBeen;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PersonEventBean.DataBean> getPersonEventBeenData() {
        return personEventBeenData;
    }

    public void setPersonEventBeenData(List<PersonEventBean.DataBean> personEventBeen) {
        this.personEventBeenData = personEventBeen;
    }
}
