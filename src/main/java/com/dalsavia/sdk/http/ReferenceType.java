/*
 * Mutable holder a request fills with its reply body or caught exception.
 */
package com.dalsavia.sdk.http;

public class ReferenceType<T> {

    public T value;
    public Exception exception;

    public ReferenceType(T value) {
        this.value = value;
        this.exception = null;
    }
}
