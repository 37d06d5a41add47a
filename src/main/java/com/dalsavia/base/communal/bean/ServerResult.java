/*
 * Pairs the class token a response is deserialized into with the parsed value, which stays null
 * until setValue is called.
 */
package com.dalsavia.base.communal.bean;

public class ServerResult<T extends IResponse> {
    private final Class<T> cls;
    private T value;

    public ServerResult(Class<T> cls) {
        this.cls = cls;
    }

    public Class<T> getResponseClassType() {
        return cls;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
