/*
 * Tests SystemUtil's reads from manifest meta-data, system settings, the power manager and package
 * signatures. The tests alter Robolectric's package info, settings and power state to reach each
 * branch. getAPKADType caches its result in the "adtype" preferences, so the tests read and write
 * that cache directly.
 */
package com.zentezo.reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.PowerManager;
import android.provider.Settings;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences cache() {
        return context.getSharedPreferences("adtype", Context.MODE_PRIVATE);
    }

    @Test
    public void adTypeComesFromManifestAndIsCached() {
        // The first read takes AD_TYPE from the manifest meta-data and stores it in the cache.
        assertEquals("common", SystemUtil.getAPKADType(context));
        assertEquals("common", cache().getString("adtype", ""));
        cache().edit().putString("adtype", "vivo").commit();
        // Later reads return the cached value, shown by a value the manifest does not hold.
        assertEquals("vivo", SystemUtil.getAPKADType(context));
    }

    @Test
    public void adTypeFallsBackWithoutMetaData() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = null;
        assertEquals("common", SystemUtil.getAPKADType(context));
        assertFalse(cache().contains("adtype"));
        assertEquals("Unknown", SystemUtil.getMetaData(context, "AD_TYPE"));
    }

    @Test
    public void metaDataByName() {
        assertEquals("common", SystemUtil.getMetaData(context, "AD_TYPE"));
        // A key absent from existing meta-data gives the string "null", unlike the "Unknown"
        // returned when there is no meta-data.
        assertEquals("null", SystemUtil.getMetaData(context, "NO_SUCH_KEY"));
    }

    @Test
    public void screenOffTimeFromSettings() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        assertEquals(30000, SystemUtil.getScreenOffTime(context));
    }

    @Test
    public void batteryOptimisationIsAskedOnlyWhileOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While the app is still subject to battery optimisation, the call opens the system
        // request for this package.
        SystemUtil.ignoreBatteryOptimization(activity);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + activity.getPackageName(), request.getDataString());

        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // Once the package is exempt, nothing is started.
        SystemUtil.ignoreBatteryOptimization(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void foreignSignatureIsReportedAsPirate() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        assertEquals(1, SystemUtil.getAppPirateType(context));
    }
}
