package com.zentezo.reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences cache() {
        return context.getSharedPreferences("adtype", Context.MODE_PRIVATE);
    }

    @Test
    public void adTypeComesFromManifestAndIsCached() {
        assertEquals("common", SystemUtil.getAPKADType(context));
        assertEquals("common", cache().getString("adtype", ""));
        cache().edit().putString("adtype", "vivo").commit();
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
        assertEquals("null", SystemUtil.getMetaData(context, "NO_SUCH_KEY"));
    }
}
