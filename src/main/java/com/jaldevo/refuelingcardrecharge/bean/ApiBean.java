package com.jaldevo.refuelingcardrecharge.bean;

// Envelope shared by the beans: ret, msg and data
public class ApiBean<D> {
    private int ret;
    private String msg;
    private D data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public D getData() { return data; }
    public void setData(D data) { this.data = data; }
}
