/*
 * Implements IResponse as a plain mutable bean holding code, msg and the nested Data with its d
 * and ts strings. Its getters and setters only store and return fields, so any parsing of d
 * happens outside this class.
 */
package com.dalsavia.base.communal.bean;

/**
 * 平台返回 {code, msg, data:{d, ts}}; 其余结果类都在此之上由 d 解析
 */
public class BaseResultInfo implements IResponse {
    // -1: 没有拿到服务端的返回
    private int code = -1;
    private String msg;
    private Data data;

    /**
     * Data has a setter only for d, so ts can be filled only by whatever deserializes the
     * response.
     */
    public static class Data {
        private String d;
        private String ts;

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getTs() {
            return ts;
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public Data getData() {
        return data;
    }

    @Override
    public void setData(Data data) {
        this.data = data;
    }
}
