/*
 * A Gson model of the appinfo answer: the inherited code and msg plus a data object of gate
 * settings. Integer settings absent from the JSON stay 0, and string settings stay null. Only some
 * settings have getters; ico_name, group_key, share_msg, more_url and the five dialog colours have
 * none and are reachable only as public fields.
 */
package com.elreno.Model;

import com.elreno.ApiResult;
import com.google.gson.annotations.SerializedName;

/**
 * The app's settings on the licence server: how the gate opens and what its screens show.
 */
public class AppInfo extends ApiResult {
    /**
     * Null when the answer has no data key, as with a failure answer built by ApiClient.
     * AppInfoCallback checks for this before the data is used.
     */
    @SerializedName(value = "data")
    public data data;

    public data getData() {
        return data;
    }

    /**
     * Each field maps to its JSON key through SerializedName. Renaming a Java field is harmless,
     * but a changed key string leaves that setting at its default.
     */
    public class data {
        /**
         * The integer settings are stored as sent; no range is checked in this model.
         */
        @SerializedName(value = "authmode")
        public int authmode;
        @SerializedName(value = "show_count")
        public int show_count;
        @SerializedName(value = "frozen")
        public int frozen;
        @SerializedName(value = "dialog_style")
        public int dialog_style;
        @SerializedName(value = "group_style")
        public int group_style;
        @SerializedName(value = "diy_body")
        public String diy_body;
        @SerializedName(value = "bj_url")
        public String bj_url;
        @SerializedName(value = "ico_name")
        public String ico_name;
        @SerializedName(value = "qq_key")
        public String qq_key;
        @SerializedName(value = "group_key")
        public String group_key;
        @SerializedName(value = "share_count")
        public int share_count;
        @SerializedName(value = "share_msg")
        public String share_msg;
        @SerializedName(value = "weburl")
        public String weburl;
        @SerializedName(value = "more_url")
        public String more_url;
        @SerializedName(value = "title")
        public String title;
        @SerializedName(value = "notice")
        public String notice;
        @SerializedName(value = "try_count")
        public int try_count;
        /**
         * Colours are kept as the strings sent; nothing in this model parses or validates them.
         */
        @SerializedName(value = "dialog_title_color")
        public String dialog_title_color;
        @SerializedName(value = "dialog_msg_color")
        public String dialog_msg_color;
        @SerializedName(value = "dialog_confirm_color")
        public String dialog_confirm_color;
        @SerializedName(value = "dialog_additional_color")
        public String dialog_additional_color;
        @SerializedName(value = "dialog_cancel_color")
        public String dialog_cancel_color;

        public int getAuthmode() {
            return authmode;
        }

        public int getShow_count() {
            return show_count;
        }

        public int getFrozen() {
            return frozen;
        }

        public int getDialog_style() {
            return dialog_style;
        }

        public int getGroup_style() {
            return group_style;
        }

        public String getDiy_body() {
            return diy_body;
        }

        public String getBj_url() {
            return bj_url;
        }

        public String getQq_key() {
            return qq_key;
        }

        public int getShare_count() {
            return share_count;
        }

        public String getWeburl() {
            return weburl;
        }

        public String getTitle() {
            return title;
        }

        public String getNotice() {
            return notice;
        }

        public int getTry_count() {
            return try_count;
        }
    }
}
