/*
 * Gives fragments a fixed setup order: onCreateView keeps the saved state, builds the root view
 * through the abstract createView, then runs five empty hooks that subclasses override, from SDK
 * setup to the first request. Resume and pause report page start and end to MobclickAgent under
 * the runtime class's simple name.
 */
package com.zentezo.basemvplib;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zentezo.basemvplib.impl.IPresenter;
import com.zentezo.basemvplib.impl.IView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment<T extends IPresenter> extends Fragment implements IView {
    /**
     * Null when the fragment is created fresh rather than restored; kept so the later hooks can
     * read it.
     */
    protected Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        View rootView = createView(inflater, container);
        initSDK();
        initData();
        bindView();
        bindEvent();
        firstRequest();
        return rootView;
    }

    protected void startActivityByAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    protected void startActivityByAnim(Intent intent, View bindView, String shareName, int enterAnim, int exitAnim) {
        // Scene transitions need API 21, so older devices get the plain enter and exit animation
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set only on this branch, so the fallback launch carries no such extra.
            intent.putExtra("start_with_share_ele", true);
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(getActivity(), bindView, shareName)
                    .toBundle());
        } else {
            startActivityByAnim(intent, enterAnim, exitAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name, so each visible period is reported once.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected void initSDK() {

    }

    protected void initData() {

    }

    protected void bindView() {

    }

    protected void bindEvent() {

    }

    protected void firstRequest() {

    }
}
