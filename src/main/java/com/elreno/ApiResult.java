package com.elreno;

/**
 * The base of every licence server answer: its code and message.
 */
public class ApiResult {
    @ji(value = "code")
    public int code;
    @ji(value = "msg")
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
