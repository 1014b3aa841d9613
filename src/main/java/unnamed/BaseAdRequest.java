/*
 * Holds the state shared by an ad request (activity, id, url, retry limit, session tag and flags)
 * and reports through AdReporter only when the config flag for the url is on. The static code ids
 * are compared by subclasses against their own placement id.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;

public class BaseAdRequest {
    public Activity activity;
    public boolean adClosed;
    public String adId;
    public boolean cancelled;
    public int maxRetries;
    public String url;
    public String sessionTag;
    public boolean enabled = true;

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void report(PrefsManager prefsManager, String str, String str2) {
        if (this.activity == null || TextUtils.isEmpty(this.url)) {
            return;
        }
        try {
            // A null manager falls back to the activity's instance, and any exception from lookup
            // or reporting is printed and swallowed.
            if (prefsManager == null) {
                prefsManager = PrefsManager.getInstance(this.activity);
            }
            PrefsManager prefsManagerInstance = prefsManager;
            if (ConfigUtils.isFlagOn(prefsManagerInstance, this.url)) {
                AdReporter.reportChecked(this.activity, prefsManagerInstance, this.url, str, str2, this.sessionTag, this.maxRetries);
            }
        } catch (Exception excE) {
            excE.printStackTrace();
        }
    }

    public static volatile String codeId;
    public static volatile String codeId2;

    public List<String> setCodeId2(String str) {
        return StringUtils.splitToList(str, Delimiters.SEPARATOR);
    }

}
