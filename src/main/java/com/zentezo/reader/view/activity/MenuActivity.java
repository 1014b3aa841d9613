/*
 * Builds a side menu whose buttons open other screens and dialogs, a feedback web page, and backup
 * or restore flows, and switch between day and night themes. initData reads the stored bookshelf
 * group and then wires every listener in setUpNavigationView. The group field mirrors the
 * "bookshelfGroup" preference. After a successful restore it is reread and passed to upGroup,
 * which posts RxBus events to subscribers. upThemeVw runs both during setup and again in
 * onPostCreate, so the theme icon is refreshed after creation finishes.
 */
package com.zentezo.reader.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.hwangjr.rxbus.RxBus;
import com.zentezo.basemvplib.AppActivityManager;
import com.zentezo.basemvplib.impl.IPresenter;
import com.zentezo.reader.R;
import com.zentezo.reader.base.MBaseActivity;
import com.zentezo.reader.databinding.ViewStartSideBinding;
import com.zentezo.reader.help.storage.Backup;
import com.zentezo.reader.help.storage.BackupRestoreUi;
import com.zentezo.reader.help.storage.Restore;
import com.zentezo.reader.utils.ToastUtils;
import com.zentezo.reader.utils.theme.ThemeStore;
import com.zentezo.reader.widget.ShareDialog;
import com.zentezo.reader.widget.views.AddGroupDialog;

public class MenuActivity extends MBaseActivity<IPresenter, ViewStartSideBinding> {
    private ShareDialog shareDialog;
    private AddGroupDialog addGroupDialog;

    /**
     * In-memory copy of the "bookshelfGroup" preference, 0 when nothing is stored.
     */
    private int group;

    @Override
    protected void initData() {
        group = preferences.getInt("bookshelfGroup", 0);
        setUpNavigationView();
    }

    private void setUpNavigationView() {
        upThemeVw();
        binding.ivBack.setOnClickListener(view -> AppActivityManager.getAppManager().finishActivity());
        binding.actionShuyuan.setOnClickListener(view -> startActivity(new Intent(this, BookSourceActivity.class)));
        binding.actionPurification.setOnClickListener(view -> ReplaceRuleActivity.startThis(this, null));
        // Opens WebActivity with a bundle whose "URL" and "Title" keys carry the page address and
        // its heading.
        binding.actionFeedback.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("URL", "https://support.qq.com/products/YOUR_PRODUCT_ID?");
            bundle.putString("Title", "意见反馈");
            AppActivityManager.getAppManager().
                    toOtherActivity(WebActivity.class, bundle);
        });

        // Passes the negation of the current mode, so each tap flips between day and night.
        binding.ivThemeDayNight.setOnClickListener(view -> setNightTheme(!isNightTheme()));

        binding.actionDownload.setOnClickListener(view -> DownloadActivity.startThis(this));

        binding.actionShare.setOnClickListener(view -> {
            // Each dialog is created on its first click and the same instance is shown on later
            // clicks.
            if (shareDialog == null) shareDialog = new ShareDialog(this);
            shareDialog.show();
        });
        binding.actionQq.setOnClickListener(view -> {
            if (addGroupDialog == null) addGroupDialog = new AddGroupDialog(this);
            addGroupDialog.show();
        });
        binding.actionSetting.setOnClickListener(view -> SettingActivity.startThis(this));
        binding.actionAbout.setOnClickListener(view -> AboutActivity.startThis(this));
        binding.actionBackup.setOnClickListener(view ->
                BackupRestoreUi.INSTANCE.backup(this, new Backup.CallBack() {
                    @Override
                    public void backupSuccess() {
                        ToastUtils.toastShort(R.string.backup_success);
                    }

                    @Override
                    public void backupError(String error) {
                        ToastUtils.toastShort(error);
                    }
                })
        );
        binding.actionRestore.setOnClickListener(view ->
                BackupRestoreUi.INSTANCE.restore(this, new Restore.CallBack() {
                    @Override
                    public void restoreSuccess() {
                        ToastUtils.toastShort(R.string.restore_success);
                        // The group is reread from preferences after the restore, so the value
                        // broadcast below is the one now stored.
                        group = preferences.getInt("bookshelfGroup", 0);
                        upGroup(group);
                    }

                    @Override
                    public void restoreError(String error) {
                        ToastUtils.toastShort(error);
                    }
                })
        );
    }

    /**
     * Writes the preference only when the value differs from the field, but posts "UPDATE_GROUP"
     * with the group and "reFresh_book" with false on every call. Example: after a restore the
     * field is set first, so upGroup(group) skips the write and only posts the two events.
     */
    private void upGroup(int group) {
        if (this.group != group) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bookshelfGroup", group);
            editor.apply();
        }
        this.group = group;
        RxBus.get().post("UPDATE_GROUP", group);
        RxBus.get().post("reFresh_book", false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        upThemeVw();
    }

    /**
     * Shows the icon for the mode a tap would switch to. In night mode it sets the daytime icon
     * and the click-to-day description; otherwise it sets the brightness icon and the
     * click-to-night description.
     */
    private void upThemeVw() {
        if (isNightTheme()) {
            binding.ivThemeDayNight.setImageResource(R.drawable.ic_daytime);
            binding.ivThemeDayNight.setContentDescription(getString(R.string.click_to_day));
        } else {
            binding.ivThemeDayNight.setImageResource(R.drawable.ic_brightness);
            binding.ivThemeDayNight.setContentDescription(getString(R.string.click_to_night));
        }
        // mutate() gives this view its own drawable state, so tinting it with the accent colour
        // leaves other uses of the same resource untouched.
        Drawable drawable = binding.ivThemeDayNight.getDrawable().mutate();
        drawable.setColorFilter(ThemeStore.accentColor(this), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }
}
