/*
 * Forwards each of its lifecycle-named calls to one AdSdkInitializer method, passing the stored
 * Context and the supplied SettingsHolder. Every method does nothing when either the context or
 * the holder is null, so these calls have no effect until both exist.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AdDispatcher {

    /**
     * Set once in the constructor. Every method checks it for null before forwarding, so a null
     * context makes the whole dispatcher a no-op.
     */
    private Context context;
    private PrefsManager adManager;

    public AdDispatcher(Context context) {
        this.context = context;
        adManager = PrefsManager.getInstance(context);
    }

    /**
     * Same guard as every method below: a null holder skips the call with no return value or
     * error, so the caller cannot tell that nothing ran.
     */
    public void init(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initTtAd(context, holder);
        }
    }

    public void preload(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.storeTtAppId(context, holder);
        }
    }

    public void resume(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initKuaishou(context, holder);
        }
    }

    public void pause(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initBaidu(context, holder);
        }
    }

    /**
     * The initializer called here takes an Application. An Activity context is unwrapped with
     * getApplication(), and any other context is cast directly, so it must itself be the
     * Application.
     */
    public void create(SettingsHolder holder) {
        if (context != null && holder != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AdSdkInitializer.initFoxSdk(activity.getApplication(), holder);
            } else {
                Application application = (Application) context;
                AdSdkInitializer.initFoxSdk(application, holder);
            }
        }
    }

    public void stop(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initOneway(context, holder);
        }
    }

    public void destroy(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initMintegral(context, holder);
        }
    }

    public void backPressed(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initAdMob(context, holder);
        }
    }

    public void restart(SettingsHolder holder) {
        if (context != null && holder != null) {
            AdSdkInitializer.initQySdk(context, holder);
        }
    }
}
