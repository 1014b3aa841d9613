/*
 * Gives typed references to the views of the activity_settings layout. Callers get an instance
 * from one of the inflate methods, which inflate the layout and pass its root to bind, or they
 * call bind directly on a root view that is already inflated. bind looks up each of the 24 child
 * views by id in a fixed order. It either builds the binding holding all of them or throws an
 * exception naming the first id it could not find. Every field is final and set only in the
 * private constructor, so one binding always refers to the same views of the tree it was built
 * from.
 */
package com.zentezo.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zentezo.reader.R;
import com.zentezo.reader.widget.check_box.SmoothCheckBox;
import com.zentezo.reader.widget.views.ATESeekBar;
import com.zentezo.reader.widget.views.ATESwitch;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. It holds no
 * state other than the final view references.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * The top view of the layout, kept private and exposed through getRoot. bind casts the root it
     * receives to LinearLayout only after all 24 lookups succeed, so a layout whose top view has
     * another type fails with a ClassCastException at that last step.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field from here on is the child view that bind found under the id matching its
     * name, such as action_bar for actionBar or checkbox_flow_sys for checkboxFlowSys. None of
     * them can be null, because bind throws before construction when any lookup returns null.
     */
    @NonNull
    public final AppBarLayout actionBar;

    /**
     * bind assigns the lookup result to a SmoothCheckBox variable, so the view under
     * checkbox_flow_sys must be that class or a subclass, or a ClassCastException results.
     * checkboxOnlyWifi below only needs to be a CheckBox.
     */
    @NonNull
    public final SmoothCheckBox checkboxFlowSys;

    @NonNull
    public final CheckBox checkboxOnlyWifi;

    @NonNull
    public final LinearLayout llConversion;

    @NonNull
    public final LinearLayout llScreenDirection;

    @NonNull
    public final LinearLayout llScreenTimeout;

    @NonNull
    public final LinearLayout llThreadNum;

    /**
     * The two seek bars and the five switches below are typed as ATESeekBar and ATESwitch from the
     * app's widget package. The layout must declare views of those classes under these ids, for
     * the same casting reason.
     */
    @NonNull
    public final ATESeekBar seekAutoNext;

    @NonNull
    public final ATESeekBar seekReadSpeed;

    @NonNull
    public final ATESwitch swClickPage;

    @NonNull
    public final ATESwitch swHideStatusBar;

    @NonNull
    public final ATESwitch swReadVolumePage;

    @NonNull
    public final ATESwitch swTime;

    @NonNull
    public final ATESwitch swVolumePage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAutoNextPage;

    @NonNull
    public final TextView tvAutoNextTime;

    @NonNull
    public final TextView tvClearCache;

    @NonNull
    public final TextView tvConversion;

    @NonNull
    public final TextView tvFlowSys;

    @NonNull
    public final TextView tvReadSpeed;

    @NonNull
    public final TextView tvScreenDirection;

    @NonNull
    public final TextView tvScreenTimeout;

    @NonNull
    public final TextView tvThreadNum;

    /**
     * Only bind calls this, after every lookup has returned a non-null view. Many parameters share
     * a type: there are nine TextViews, five ATESwitches and four child LinearLayouts. The order
     * in bind's call must therefore match this list exactly, because swapping two arguments of the
     * same type would still compile and would quietly attach the wrong views to the fields.
     */
    private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout actionBar,
            @NonNull SmoothCheckBox checkboxFlowSys, @NonNull CheckBox checkboxOnlyWifi,
            @NonNull LinearLayout llConversion, @NonNull LinearLayout llScreenDirection, @NonNull LinearLayout llScreenTimeout,
            @NonNull LinearLayout llThreadNum, @NonNull ATESeekBar seekAutoNext, @NonNull ATESeekBar seekReadSpeed,
            @NonNull ATESwitch swClickPage, @NonNull ATESwitch swHideStatusBar, @NonNull ATESwitch swReadVolumePage,
            @NonNull ATESwitch swTime, @NonNull ATESwitch swVolumePage, @NonNull Toolbar toolbar,
            @NonNull TextView tvAutoNextPage, @NonNull TextView tvAutoNextTime, @NonNull TextView tvClearCache,
            @NonNull TextView tvConversion, @NonNull TextView tvFlowSys, @NonNull TextView tvReadSpeed,
            @NonNull TextView tvScreenDirection, @NonNull TextView tvScreenTimeout, @NonNull TextView tvThreadNum) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.checkboxFlowSys = checkboxFlowSys;
        this.checkboxOnlyWifi = checkboxOnlyWifi;
        this.llConversion = llConversion;
        this.llScreenDirection = llScreenDirection;
        this.llScreenTimeout = llScreenTimeout;
        this.llThreadNum = llThreadNum;
        this.seekAutoNext = seekAutoNext;
        this.seekReadSpeed = seekReadSpeed;
        this.swClickPage = swClickPage;
        this.swHideStatusBar = swHideStatusBar;
        this.swReadVolumePage = swReadVolumePage;
        this.swTime = swTime;
        this.swVolumePage = swVolumePage;
        this.toolbar = toolbar;
        this.tvAutoNextPage = tvAutoNextPage;
        this.tvAutoNextTime = tvAutoNextTime;
        this.tvClearCache = tvClearCache;
        this.tvConversion = tvConversion;
        this.tvFlowSys = tvFlowSys;
        this.tvReadSpeed = tvReadSpeed;
        this.tvScreenDirection = tvScreenDirection;
        this.tvScreenTimeout = tvScreenTimeout;
        this.tvThreadNum = tvThreadNum;
    }

    /**
     * Returns the same object that was passed to bind. It is typed as LinearLayout, which is
     * narrower than the View that ViewBinding declares, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and without attaching. The root gets no layout parameters from a
     * container, and the caller must place it itself, for example by setting it as the activity
     * content.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, it is used only to build the root's layout parameters, because inflate
     * is always told not to attach. Attaching is done separately with addView when attachToParent
     * is true, so a caller passing true must also pass a non-null parent.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run after any attach, on the same tree whether or not it was added to parent.
        return bind(root);
    }

    /**
     * Works on any root that is already inflated, whether from inflate above or from elsewhere. It
     * does no inflation itself, and no binding is returned unless every lookup succeeds.
     */
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Each lookup writes its id before searching, so a break carries the failing id out of the
        // block. Example: if toolbar and tv_thread_num were both absent, the checks from
        // action_bar through sw_volume_page pass, and the break happens at R.id.toolbar. The
        // message then names toolbar, and tv_thread_num is never checked.
        missingId: {
            id = R.id.action_bar;
            AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.checkbox_flow_sys;
            SmoothCheckBox checkboxFlowSys = ViewBindings.findChildViewById(rootView, id);
            if (checkboxFlowSys == null) {
                break missingId;
            }

            id = R.id.checkbox_only_wifi;
            CheckBox checkboxOnlyWifi = ViewBindings.findChildViewById(rootView, id);
            if (checkboxOnlyWifi == null) {
                break missingId;
            }

            id = R.id.ll_conversion;
            LinearLayout llConversion = ViewBindings.findChildViewById(rootView, id);
            if (llConversion == null) {
                break missingId;
            }

            id = R.id.ll_screen_direction;
            LinearLayout llScreenDirection = ViewBindings.findChildViewById(rootView, id);
            if (llScreenDirection == null) {
                break missingId;
            }

            id = R.id.ll_screen_timeout;
            LinearLayout llScreenTimeout = ViewBindings.findChildViewById(rootView, id);
            if (llScreenTimeout == null) {
                break missingId;
            }

            id = R.id.ll_thread_num;
            LinearLayout llThreadNum = ViewBindings.findChildViewById(rootView, id);
            if (llThreadNum == null) {
                break missingId;
            }

            id = R.id.seek_auto_next;
            ATESeekBar seekAutoNext = ViewBindings.findChildViewById(rootView, id);
            if (seekAutoNext == null) {
                break missingId;
            }

            id = R.id.seek_read_speed;
            ATESeekBar seekReadSpeed = ViewBindings.findChildViewById(rootView, id);
            if (seekReadSpeed == null) {
                break missingId;
            }

            id = R.id.sw_click_page;
            ATESwitch swClickPage = ViewBindings.findChildViewById(rootView, id);
            if (swClickPage == null) {
                break missingId;
            }

            id = R.id.sw_hide_status_bar;
            ATESwitch swHideStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (swHideStatusBar == null) {
                break missingId;
            }

            id = R.id.sw_read_volume_page;
            ATESwitch swReadVolumePage = ViewBindings.findChildViewById(rootView, id);
            if (swReadVolumePage == null) {
                break missingId;
            }

            id = R.id.sw_time;
            ATESwitch swTime = ViewBindings.findChildViewById(rootView, id);
            if (swTime == null) {
                break missingId;
            }

            id = R.id.sw_volume_page;
            ATESwitch swVolumePage = ViewBindings.findChildViewById(rootView, id);
            if (swVolumePage == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_auto_next_page;
            TextView tvAutoNextPage = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoNextPage == null) {
                break missingId;
            }

            id = R.id.tv_auto_next_time;
            TextView tvAutoNextTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoNextTime == null) {
                break missingId;
            }

            id = R.id.tv_clear_cache;
            TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
            if (tvClearCache == null) {
                break missingId;
            }

            id = R.id.tv_conversion;
            TextView tvConversion = ViewBindings.findChildViewById(rootView, id);
            if (tvConversion == null) {
                break missingId;
            }

            id = R.id.tv_flow_sys;
            TextView tvFlowSys = ViewBindings.findChildViewById(rootView, id);
            if (tvFlowSys == null) {
                break missingId;
            }

            id = R.id.tv_read_speed;
            TextView tvReadSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvReadSpeed == null) {
                break missingId;
            }

            id = R.id.tv_screen_direction;
            TextView tvScreenDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenDirection == null) {
                break missingId;
            }

            id = R.id.tv_screen_timeout;
            TextView tvScreenTimeout = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenTimeout == null) {
                break missingId;
            }

            id = R.id.tv_thread_num;
            TextView tvThreadNum = ViewBindings.findChildViewById(rootView, id);
            if (tvThreadNum == null) {
                break missingId;
            }

            // Reached only when all 24 lookups succeeded. The cast of rootView here is the one
            // place that requires the root to be a LinearLayout.
            return new ActivitySettingsBinding((LinearLayout) rootView, actionBar, checkboxFlowSys,
                    checkboxOnlyWifi, llConversion, llScreenDirection, llScreenTimeout, llThreadNum,
                    seekAutoNext, seekReadSpeed, swClickPage, swHideStatusBar, swReadVolumePage,
                    swTime, swVolumePage, toolbar, tvAutoNextPage, tvAutoNextTime, tvClearCache,
                    tvConversion, tvFlowSys, tvReadSpeed, tvScreenDirection, tvScreenTimeout, tvThreadNum);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message shows the view's name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException, so code that wants to handle a failed
        // bind must catch that type. No partially filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
