package com.zentezo.reader.widget.views;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zentezo.reader.Config;
import com.zentezo.reader.R;

/**
 * Shows the QQ groups the app offers to join, Config.addGroups, or that there are none.
 */
public class AddGroupDialog extends AlertDialog {

    public AddGroupDialog(Context context) {
        super(context);
        setTitle(R.string.add_group);
        setMessage(TextUtils.isEmpty(Config.addGroups) ? context.getString(R.string.no_group) : Config.addGroups);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
