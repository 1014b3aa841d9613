package com.zentezo.reader.widget;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zentezo.reader.Config;
import com.zentezo.reader.R;

/**
 * Shows the app's share text, Config.shareUrl, with a button that shares it to other apps.
 */
public class ShareDialog extends AlertDialog {

    public ShareDialog(Context context) {
        super(context);
        setTitle(R.string.share);
        setMessage(Config.shareUrl);
        setButton(BUTTON_POSITIVE, context.getString(R.string.share), (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, Config.shareUrl);
            context.startActivity(intent);
        });
    }
}
