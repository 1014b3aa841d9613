/*
 * Maps a response that carries only a token and a time, both as strings, with no card or point
 * data unlike the login response. Its private decoder uses the same four-index XOR-and-invert
 * cycle with its own keys.
 */
package com.elreno.Model;

import com.elreno.ApiResult;
import com.google.gson.annotations.SerializedName;

public class TrialInfo extends ApiResult {
    @SerializedName(value = "token")
    public String token;
    @SerializedName(value = "time")
    public String time;

    // Character-wise XOR decoder; every fourth character is bit-inverted instead.
    private static String decode(String str) {
        StringBuilder str2 = new StringBuilder();
        char[] charToArray = str.toCharArray();
        for (int i = 0; i < charToArray.length; i++) {
            if (i % 4 == 0) {
                str2.append((char) (charToArray[i] ^ 251444));
            } else if (i % 4 == 1) {
                str2.append((char) (charToArray[i] ^ 1481915558));
            } else if (i % 4 == 2) {
                str2.append((char) (charToArray[i] ^ 492305335));
            } else {
                str2.append((char) ~charToArray[i]);
            }
        }
        return str2.toString();
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the text as given; no time format is checked, and a null is kept.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
