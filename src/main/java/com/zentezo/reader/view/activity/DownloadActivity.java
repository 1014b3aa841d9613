/*
 * Opens a titled screen that hides its list and shows the empty-state view instead.
 */
package com.zentezo.reader.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentezo.basemvplib.impl.IPresenter;
import com.zentezo.reader.R;
import com.zentezo.reader.base.MBaseActivity;
import com.zentezo.reader.databinding.ActivityRecyclerVewBinding;

/**
 * The downloads screen. The app holds no downloads in this build, so it shows its "none" view.
 */
public class DownloadActivity extends MBaseActivity<IPresenter, ActivityRecyclerVewBinding> {

    /**
     * Starts the screen from the given Context, with no extras.
     */
    public static void startThis(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class));
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {
        setupActionBar(this, binding.toolbar, getString(R.string.download_offline));
        // The list stays gone and only llNone shows, since nothing fills the list here.
        binding.recyclerView.setVisibility(View.GONE);
        binding.llNone.setVisibility(View.VISIBLE);
    }
}
