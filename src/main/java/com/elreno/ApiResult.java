package com.elreno;

import com.google.gson.annotations.SerializedName;

/**
 * The base of every licence server answer: its code and message.
 */
public class ApiResult {
    @SerializedName(value = "code")
    public int code;
    @SerializedName(value = "msg")
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
