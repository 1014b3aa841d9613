/*
 * Sets up every screen that extends it. It applies the stored day or night choice, registers the
 * screen with AppActivityManager until onDestroy, builds the view binding by reflection from the
 * subclass's type arguments, and then calls initInjector and initData in that order. Subclasses
 * can use binding and preferences from initData onward. setupActionBar is static, so screens that
 * do not extend this class can share it.
 */
package com.zentezo.reader.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zentezo.basemvplib.AppActivityManager;
import com.zentezo.basemvplib.impl.IPresenter;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the app's screens: creates the screen's binding VB from its inflate method and shows its
 * root, then calls initData. The day/night choice is stored in the app's preferences.
 */
public abstract class MBaseActivity<T extends IPresenter, VB extends ViewBinding> extends AppCompatActivity {
    private static final String NIGHT_THEME = "nightTheme";
    protected VB binding;
    protected SharedPreferences preferences;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Set before super.onCreate so the activity is created in the stored mode; preferences
        // must already be loaded for isNightTheme to work.
        AppCompatDelegate.setDefaultNightMode(isNightTheme()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        AppActivityManager.getAppManager().addActivity(this);
        try {
            // Works only when the concrete class directly extends MBaseActivity with type
            // arguments; otherwise the cast fails with a ClassCastException, which the catch below
            // does not handle. Index 1 is VB.
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[1];
            // Every generated binding has a static inflate(LayoutInflater), so invoke takes null
            // as the target.
            binding = (VB) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create the binding of " + getClass().getName(), e);
        }
        setContentView(binding.getRoot());
        initInjector();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract T initInjector();

    protected abstract void initData();

    /**
     * The toolbar as the screen's action bar, with this title and back.
     */
    public static void setupActionBar(AppCompatActivity activity, Toolbar toolbar, CharSequence title) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes the screen rather than navigating to a parent.
        toolbar.setNavigationOnClickListener(view -> activity.finish());
    }

    public boolean isNightTheme() {
        return preferences.getBoolean(NIGHT_THEME, false);
    }

    public void setNightTheme(boolean isNightTheme) {
        preferences.edit().putBoolean(NIGHT_THEME, isNightTheme).apply();
        // apply writes the preference in the background, while the mode change takes effect at
        // once.
        AppCompatDelegate.setDefaultNightMode(isNightTheme
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
