/*
 * Holds a JSON response that Gson turns into a list of per-app entries, each with a name, a sign
 * string, several text fields and integer codes. Gson fills the annotated public fields by
 * reflection, not through the setters, so the accessors only matter to code that builds or reads
 * these objects itself. Both this class and its entry class carry a private decoder that rebuilds
 * text one character at a time.
 */
package com.elreno.Model;

import com.elreno.ApiResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppSign extends ApiResult {
    /**
     * If the JSON has no "AppsList" key, Gson leaves this null, so callers of getAppsList must
     * check for null before iterating.
     */
    @SerializedName(value = "AppsList")
    public List<AppsInfo> AppsList;

    // Character-wise XOR decoder; every fourth character is bit-inverted instead.
    private static String decode(String str) {
        StringBuilder str2 = new StringBuilder();
        // A null argument fails here with a NullPointerException; an empty one skips the loop and
        // returns an empty string.
        char[] charToArray = str.toCharArray();
        for (int i = 0; i < charToArray.length; i++) {
            // The index modulo 4 picks the rule, so indices 0, 4, 8 use the first key, 1, 5, 9 the
            // second, 2, 6, 10 the third, and 3, 7, 11 are inverted.
            if (i % 4 == 0) {
                // The XOR widens the char to int, and the cast back keeps only the low 16 bits, so
                // only those bits of each key reach the output.
                str2.append((char) (charToArray[i] ^ 303354));
            } else if (i % 4 == 1) {
                str2.append((char) (charToArray[i] ^ 1505985756));
            } else if (i % 4 == 2) {
                str2.append((char) (charToArray[i] ^ 1183751371));
            } else {
                // Inverting also widens to int and is cut back to 16 bits, so 'A' (0x0041) becomes
                // 0xFFBE; doing the same step twice gives the character back, as with each XOR, so
                // the method is its own inverse.
                str2.append((char) ~charToArray[i]);
            }
        }
        return str2.toString();
    }

    public class AppsInfo {
        @SerializedName(value = "apps_name")
        public String apps_name;
        /**
         * This and the other int fields read as 0 when the key is missing, which cannot be told
         * apart from an explicit 0.
         */
        @SerializedName(value = "apps_action")
        public int apps_action;
        @SerializedName(value = "apps_is_sign")
        public int apps_is_sign;
        @SerializedName(value = "apps_action_msg")
        public String apps_action_msg;
        @SerializedName(value = "apps_action_body")
        public String apps_action_body;
        @SerializedName(value = "apps_action_title")
        public String apps_action_title;
        @SerializedName(value = "apps_action_confirm_text")
        public String apps_action_confirm_text;
        @SerializedName(value = "apps_action_confirm_action")
        public int apps_action_confirm_action;
        @SerializedName(value = "apps_action_confirm_action_body")
        public String apps_action_confirm_action_body;
        @SerializedName(value = "apps_sign")
        public String apps_sign;
        @SerializedName(value = "apps_dialog_style")
        public int apps_dialog_style;

        // Character-wise XOR decoder; every fourth character is bit-inverted instead.
        private static String decode(String str) {
            StringBuilder str2 = new StringBuilder();
            // Same four-step cycle as the outer decoder but with different keys, so text encoded
            // for one of the two methods comes out wrong from the other.
            char[] charToArray = str.toCharArray();
            for (int i = 0; i < charToArray.length; i++) {
                if (i % 4 == 0) {
                    str2.append((char) (charToArray[i] ^ 287752));
                } else if (i % 4 == 1) {
                    str2.append((char) (charToArray[i] ^ 1484867779));
                } else if (i % 4 == 2) {
                    str2.append((char) (charToArray[i] ^ -1164100897));
                } else {
                    str2.append((char) ~charToArray[i]);
                }
            }
            return str2.toString();
        }

        public int getApps_action() {
            return apps_action;
        }

        public String getApps_action_body() {
            return apps_action_body;
        }

        public int getApps_action_confirm_action() {
            return apps_action_confirm_action;
        }

        public String getApps_action_confirm_action_body() {
            return apps_action_confirm_action_body;
        }

        public String getApps_action_confirm_text() {
            return apps_action_confirm_text;
        }

        public String getApps_action_msg() {
            return apps_action_msg;
        }

        public String getApps_action_title() {
            return apps_action_title;
        }

        public int getApps_dialog_style() {
            return apps_dialog_style;
        }

        public int getApps_is_sign() {
            return apps_is_sign;
        }

        public String getApps_name() {
            return apps_name;
        }

        public String getApps_sign() {
            return apps_sign;
        }

        /**
         * The setters store values as given, with no null or range check.
         */
        public void setApps_action(int apps_action) {
            this.apps_action = apps_action;
        }

        public void setApps_action_body(String apps_action_body) {
            this.apps_action_body = apps_action_body;
        }

        public void setApps_action_confirm_action(int apps_action_confirm_action) {
            this.apps_action_confirm_action = apps_action_confirm_action;
        }

        public void setApps_action_confirm_action_body(String apps_action_confirm_action_body) {
            this.apps_action_confirm_action_body = apps_action_confirm_action_body;
        }

        public void setApps_action_confirm_text(String apps_action_confirm_text) {
            this.apps_action_confirm_text = apps_action_confirm_text;
        }

        public void setApps_action_msg(String apps_action_msg) {
            this.apps_action_msg = apps_action_msg;
        }

        public void setApps_action_title(String apps_action_title) {
            this.apps_action_title = apps_action_title;
        }

        public void setApps_dialog_style(int apps_dialog_style) {
            this.apps_dialog_style = apps_dialog_style;
        }

        public void setApps_is_sign(int apps_is_sign) {
            this.apps_is_sign = apps_is_sign;
        }

        public void setApps_name(String apps_name) {
            this.apps_name = apps_name;
        }

        public void setApps_sign(String apps_sign) {
            this.apps_sign = apps_sign;
        }
    }

    /**
     * Returns the list object Gson stored, not a copy, so changes made through it are seen by
     * every holder of this response.
     */
    public List<AppsInfo> getAppsList() {
        return AppsList;
    }

    public void setAppsList(List<AppsInfo> appsList) {
        AppsList = appsList;
    }
}
