/*
 * Ties each control on the settings screen to a key in the default preferences: it shows the
 * stored value and writes every change straight back. Switches and check boxes store booleans,
 * seek bars store their progress, and choice rows store the index picked in a string array.
 * Clearing the cache deletes everything under the cache folder.
 */
package com.zentezo.reader.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentezo.basemvplib.impl.IPresenter;
import com.zentezo.reader.R;
import com.zentezo.reader.base.MBaseActivity;
import com.zentezo.reader.databinding.ActivitySettingsBinding;
import com.zentezo.reader.utils.ToastUtils;

import java.io.File;

/**
 * The settings screen: each switch, check box, seek bar and choice shows and stores its own
 * preference.
 */
public class SettingActivity extends MBaseActivity<IPresenter, ActivitySettingsBinding> {

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {
        setupActionBar(this, binding.toolbar, getString(R.string.setting));
        // Check boxes go through bindSwitch too, since both are CompoundButtons.
        bindSwitch(binding.swClickPage, "clickAllNext");
        bindSwitch(binding.swHideStatusBar, "hideStatusBar");
        bindSwitch(binding.swReadVolumePage, "readVolumeTurnPage");
        bindSwitch(binding.swTime, "showTime");
        bindSwitch(binding.swVolumePage, "volumeTurnPage");
        bindSwitch(binding.checkboxFlowSys, "flowSys");
        bindSwitch(binding.checkboxOnlyWifi, "onlyWifi");
        bindSeekBar(binding.seekAutoNext, binding.tvAutoNextTime, "autoNextTime", R.string.auto_next_time);
        bindSeekBar(binding.seekReadSpeed, binding.tvReadSpeed, "readSpeed", R.string.read_speed);
        bindChoice(binding.llConversion, binding.tvConversion, "textConvert", R.string.conversion, R.array.conversion);
        bindChoice(binding.llScreenDirection, binding.tvScreenDirection, "screenDirection", R.string.screen_direction, R.array.screen_direction);
        bindChoice(binding.llScreenTimeout, binding.tvScreenTimeout, "screenTimeout", R.string.screen_timeout, R.array.screen_timeout);
        bindChoice(binding.llThreadNum, binding.tvThreadNum, "threadNum", R.string.thread_num, R.array.thread_num);
        binding.tvClearCache.setOnClickListener(view -> {
            // The toast appears whether or not each file could be deleted.
            deleteContents(getCacheDir());
            ToastUtils.toastShort(R.string.clear_cache_success);
        });
    }

    private void bindSwitch(CompoundButton button, String key) {
        // The stored state is applied before the listener exists, so loading does not write the
        // value back; a missing key reads as off.
        button.setChecked(preferences.getBoolean(key, false));
        button.setOnCheckedChangeListener((view, checked) -> preferences.edit().putBoolean(key, checked).apply());
    }

    private void bindSeekBar(SeekBar seekBar, TextView textView, String key, int format) {
        // setProgress clamps a stored value that is beyond the bar's range, and the label shows
        // the clamped progress.
        seekBar.setProgress(preferences.getInt(key, 0));
        textView.setText(getString(format, seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                textView.setText(getString(format, progress));
                preferences.edit().putInt(key, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void bindChoice(View row, TextView textView, String key, int title, int array) {
        String[] values = getResources().getStringArray(array);
        // The stored int is an index into the array; for example, threadNum 2 shows the third
        // entry. An index beyond the array throws.
        textView.setText(getString(R.string.setting_value, getString(title), values[preferences.getInt(key, 0)]));
        row.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(values, preferences.getInt(key, 0), (dialog, which) -> {
                    preferences.edit().putInt(key, which).apply();
                    textView.setText(getString(R.string.setting_value, getString(title), values[which]));
                    dialog.dismiss();
                })
                .show());
    }

    /**
     * Deletes depth first: listFiles returns null for a plain file, which ends the recursion
     * there, and a folder's contents go before the folder itself. The folder passed in is emptied
     * but kept.
     */
    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
