/*
 * Shows the book sources screen with a titled toolbar and a vertical list; it has no presenter.
 */
package com.zentezo.reader.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zentezo.basemvplib.impl.IPresenter;
import com.zentezo.reader.R;
import com.zentezo.reader.base.MBaseActivity;
import com.zentezo.reader.databinding.ActivityBookSourceBinding;

/**
 * The book sources screen.
 */
public class BookSourceActivity extends MBaseActivity<IPresenter, ActivityBookSourceBinding> {

    @Override
    protected IPresenter initInjector() {
        // MBaseActivity only calls this and keeps no result, so returning null has no effect
        // there.
        return null;
    }

    @Override
    protected void initData() {
        setupActionBar(this, binding.toolbar, getString(R.string.book_source_manage));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
