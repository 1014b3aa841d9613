/*
 * Shows the app's label and a formatted version name, both read from the package manager, under a
 * toolbar whose back arrow closes the screen.
 */
package com.zentezo.reader.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentezo.reader.R;
import com.zentezo.reader.base.MBaseActivity;

/**
 * The about screen: the app's name and version, read from the package.
 */
public class AboutActivity extends AppCompatActivity {

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Borrows MBaseActivity's static helper, since this screen extends AppCompatActivity
        // directly.
        MBaseActivity.setupActionBar(this, findViewById(R.id.toolbar), getString(R.string.about));
        try {
            // Flags 0 asks for the basic package info, which includes versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // becomes an unchecked crash.
            throw new IllegalStateException(e);
        }
    }
}
