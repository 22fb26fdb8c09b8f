/*
 * Adds nothing to BaseBean; only the code and message of this reply are read.
 */
package com.zk.carparts.bean;

public class VcodeBean extends BaseBean {
}
