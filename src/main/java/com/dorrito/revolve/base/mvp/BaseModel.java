/*
 * Generic reply envelope with a numeric Code, a text Msg and a payload Data of type T; both
 * observers in this package fill it from decrypted JSON and branch on Code.
 */
package com.dorrito.revolve.base.mvp;

import java.io.Serializable;

public class BaseModel<T> implements Serializable {

    public BaseModel(String Msg, int Code) {
        this.Msg = Msg;
        this.Code = Code;
    }

   public BaseModel(){}


    public int Code;
    public String Msg;
    public T Data;

    /**
     * getErrcode/setErrcode and getErrmsg/setErrmsg are other names for the public Code and Msg
     * fields, so either spelling reads or writes the same value.
     */
    public int getErrcode() {
        return Code;
    }

    public void setErrcode(int errcode) {
        this.Code = errcode;
    }

    public String getErrmsg() {
        return Msg;
    }

    public void setErrmsg(String errmsg) {
        this.Msg = errmsg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T result) {
        this.Data = result;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + Code +
                ", msg='" + Msg + '\'' +
                ", result=" + Data +
                '}';
    }
}
