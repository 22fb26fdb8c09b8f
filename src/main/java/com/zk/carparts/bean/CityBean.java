package com.zk.carparts.bean;

/**
 * 城市列表：与省份列表的字段相同
 */
public class CityBean extends ProvinceBean {
}
