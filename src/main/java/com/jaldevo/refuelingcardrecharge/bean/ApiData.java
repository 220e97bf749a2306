package com.jaldevo.refuelingcardrecharge.bean;

// The data part of the envelope: msgcode, msg and shuju
public class ApiData<S> {
    private int msgcode;
    private String msg;
    private S shuju;

    public int getMsgcode() { return msgcode; }
    public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public S getShuju() { return shuju; }
    public void setShuju(S shuju) { this.shuju = shuju; }
}
