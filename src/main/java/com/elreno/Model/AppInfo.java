package com.elreno.Model;

import com.elreno.a4;
import com.elreno.ji;

/**
 * The app's settings on the licence server: how the gate opens and what its screens show.
 */
public class AppInfo extends a4 {
    @ji(value = "data")
    public data data;

    public data getData() {
        return data;
    }

    public class data {
        @ji(value = "authmode")
        public int authmode;
        @ji(value = "show_count")
        public int show_count;
        @ji(value = "frozen")
        public int frozen;
        @ji(value = "dialog_style")
        public int dialog_style;
        @ji(value = "group_style")
        public int group_style;
        @ji(value = "diy_body")
        public String diy_body;
        @ji(value = "bj_url")
        public String bj_url;
        @ji(value = "ico_name")
        public String ico_name;
        @ji(value = "qq_key")
        public String qq_key;
        @ji(value = "group_key")
        public String group_key;
        @ji(value = "share_count")
        public int share_count;
        @ji(value = "share_msg")
        public String share_msg;
        @ji(value = "weburl")
        public String weburl;
        @ji(value = "more_url")
        public String more_url;
        @ji(value = "title")
        public String title;
        @ji(value = "notice")
        public String notice;
        @ji(value = "try_count")
        public int try_count;
        @ji(value = "dialog_title_color")
        public String dialog_title_color;
        @ji(value = "dialog_msg_color")
        public String dialog_msg_color;
        @ji(value = "dialog_confirm_color")
        public String dialog_confirm_color;
        @ji(value = "dialog_additional_color")
        public String dialog_additional_color;
        @ji(value = "dialog_cancel_color")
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
