/*
 * Maps a login response into flat fields: a token and a card string, integer card_type and point,
 * and a time kept as a string, so any parsing into a date or number is left to callers. Missing
 * integer keys read as 0 and missing string keys read as null.
 */
package com.elreno.Model;

import com.elreno.ApiResult;
import com.google.gson.annotations.SerializedName;

public class LoginInfo extends ApiResult {
    @SerializedName( value = "token")
    public String token;
    @SerializedName(value = "card")
    public String card;
    @SerializedName(value = "card_type")
    public int card_type;
    @SerializedName(value = "point")
    public int point;
    /**
     * As a String, this takes whatever text the server sends, and no format is checked here.
     */
    @SerializedName(value = "time")
    public String time;

    // Character-wise XOR decoder; every fourth character is bit-inverted instead.
    private static String decode(String str) {
        StringBuilder str2 = new StringBuilder();
        char[] charToArray = str.toCharArray();
        // Same four-index cycle as the other decoders, with its own keys.
        for (int i = 0; i < charToArray.length; i++) {
            if (i % 4 == 0) {
                str2.append((char) (charToArray[i] ^ 217694));
            } else if (i % 4 == 1) {
                str2.append((char) (charToArray[i] ^ 1478402297));
            } else if (i % 4 == 2) {
                str2.append((char) (charToArray[i] ^ 522892062));
            } else {
                str2.append((char) ~charToArray[i]);
            }
        }
        return str2.toString();
    }
    public String getCard() {
        return card;
    }

    public int getCard_type() {
        return card_type;
    }

    public int getPoint() {
        return point;
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
