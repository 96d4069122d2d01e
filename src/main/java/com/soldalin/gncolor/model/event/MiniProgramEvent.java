/*
 * Plain holder of an error code, error text, transaction, open id and extension message.
 */
package com.soldalin.gncolor.model.event;

public class MiniProgramEvent {


    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
    public String extMsg;
}
