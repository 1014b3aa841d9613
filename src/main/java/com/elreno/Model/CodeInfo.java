/*
 * Maps a JSON response whose "data" object holds a single "code" string, read as
 * getData().getCode(). When the response has no "data" key, Gson leaves the field null and that
 * chained call throws, so callers should check getData() first. The outer and inner classes each
 * carry a private character decoder of the same shape, with different keys.
 */
package com.elreno.Model;

import com.elreno.ApiResult;
import com.google.gson.annotations.SerializedName;

public class CodeInfo extends ApiResult {
    @SerializedName(value="data")
    public data data;

    // Character-wise XOR decoder; every fourth character is bit-inverted instead.
    private static String decode(String str) {
        StringBuilder str2 = new StringBuilder();
        char[] charToArray = str.toCharArray();
        for (int i = 0; i < charToArray.length; i++) {
            if (i % 4 == 0) {
                // Each key counts only through its low 16 bits once the result is cast back to
                // char, and the indices cycle through the three keys and inversion every four
                // characters.
                str2.append((char) (charToArray[i] ^ 270886));
            } else if (i % 4 == 1) {
                str2.append((char) (charToArray[i] ^ 1483736779));
            } else if (i % 4 == 2) {
                str2.append((char) (charToArray[i] ^ -2083034083));
            } else {
                str2.append((char) ~charToArray[i]);
            }
        }
        return str2.toString();
    }

    /**
     * Holds the nested object; code is its only value, and it stays null if the key is missing.
     */
    public class data {
        @SerializedName("code")
        public String code;
        // Character-wise XOR decoder; every fourth character is bit-inverted instead.
        private static String decode(String str) {
            StringBuilder str2 = new StringBuilder();
            char[] charToArray = str.toCharArray();
            for (int i = 0; i < charToArray.length; i++) {
                if (i % 4 == 0) {
                    str2.append((char) (charToArray[i] ^ 239442));
                } else if (i % 4 == 1) {
                    str2.append((char) (charToArray[i] ^ 1480306842));
                } else if (i % 4 == 2) {
                    str2.append((char) (charToArray[i] ^ -567864136));
                } else {
                    str2.append((char) ~charToArray[i]);
                }
            }
            return str2.toString();
        }

        public String getCode() {
            return code;
        }

        /**
         * Stores the string unchanged, including null.
         */
        public void setCode(String code) {
            this.code = code;
        }
    }

    public data getData() {
        return data;
    }

    public void setData(data data) {
        this.data = data;
    }
}
