package com.dorsarex.library.http;

/**
 * One reply: the raw body in data until parseResponse has looked at it.
 */
public class Response {

    public String data;
    public Class<?> cls;
    public boolean isResponseOk;
    public int responseCode;
    public String error;
}
