/*
 * Maps a query response with a top-level integer card_type and a nested data object holding card,
 * mac, frozen, point, use_count and all_minutes. Gson reads the outer and nested objects in one
 * pass and fills the public fields directly. Numeric fields missing from the JSON stay 0, and a
 * missing "data" object makes getData() return null, so callers reading nested values must check
 * it first.
 */
package com.elreno.Model;

import com.elreno.ApiResult;
import com.google.gson.annotations.SerializedName;

public class QueryInfo extends ApiResult {
    /**
     * card_type sits at the top level, outside data, unlike the nested card and point.
     */
    @SerializedName(value = "card_type")
    public int card_type;
    @SerializedName(value = "data")
    public data data;

    // Character-wise XOR decoder; every fourth character is bit-inverted instead.
    private static String decode(String str) {
        StringBuilder str2 = new StringBuilder();
        char[] charToArray = str.toCharArray();
        // The index modulo 4 selects one of three XOR keys or inversion; an empty input returns an
        // empty string.
        for (int i = 0; i < charToArray.length; i++) {
            if (i % 4 == 0) {
                str2.append((char) (charToArray[i] ^ 264956));
            } else if (i % 4 == 1) {
                str2.append((char) (charToArray[i] ^ 1482933290));
            } else if (i % 4 == 2) {
                str2.append((char) (charToArray[i] ^ 1381593709));
            } else {
                str2.append((char) ~charToArray[i]);
            }
        }
        return str2.toString();
    }

    public int getCard_type() {
        return card_type;
    }

    public data getData() {
        return data;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public void setData(data data) {
        this.data = data;
    }

    /**
     * Holds the nested "data" object; frozen, point, use_count and all_minutes are plain ints with
     * no unit or range check, so negative values pass through unchanged.
     */
    public class data {
        @SerializedName(value = "all_minutes")
        public int all_minutes;
        @SerializedName(value = "card")
        public String card;
        @SerializedName(value = "frozen")
        public int frozen;
        @SerializedName(value = "mac")
        public String mac;
        @SerializedName(value = "point")
        public int point;
        @SerializedName(value = "use_count")
        public int use_count;

        // Character-wise XOR decoder; every fourth character is bit-inverted instead.
        private static String decode(String str) {
            StringBuilder str2 = new StringBuilder();
            char[] charToArray = str.toCharArray();
            // The keys differ from the outer decoder's, so the two methods give different output
            // for the same input.
            for (int i = 0; i < charToArray.length; i++) {
                if (i % 4 == 0) {
                    str2.append((char) (charToArray[i] ^ 323679));
                } else if (i % 4 == 1) {
                    str2.append((char) (charToArray[i] ^ 1507835748));
                } else if (i % 4 == 2) {
                    str2.append((char) (charToArray[i] ^ -1369455348));
                } else {
                    str2.append((char) ~charToArray[i]);
                }
            }
            return str2.toString();
        }

        public int getAll_minutes() {
            return all_minutes;
        }

        public String getCard() {
            return card;
        }

        public int getFrozen() {
            return frozen;
        }

        public String getMac() {
            return mac;
        }

        public int getPoint() {
            return point;
        }

        public int getUse_count() {
            return use_count;
        }

        /**
         * The setters assign as given; nothing ties point or use_count to all_minutes.
         */
        public void setAll_minutes(int all_minutes) {
            this.all_minutes = all_minutes;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public void setFrozen(int frozen) {
            this.frozen = frozen;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setUse_count(int use_count) {
            this.use_count = use_count;
        }
    }
}
