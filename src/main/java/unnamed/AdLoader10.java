/*
 * Stores and reads ad display settings (a daily maximum count, a delay and an interval) plus an
 * event string through a PrefsManager. If the constructor left the provider null, each method
 * tries to create it from the context first. With neither a context nor a provider, setters do
 * nothing and getters return -1. Getters replace a stored value of zero or below with a fixed
 * default.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** 广告本地控制管理类，包括各种本地控制 */
public class AdLoader10 {
    private Context context;
    private PrefsManager provider;

    public AdLoader10(Context context) {
        this.context = context;
        if (null != context) {
            provider = PrefsManager.getInstance(context);
        }
    }

    public AdLoader10(Context context, PrefsManager provider) {
        this.context = context;
        this.provider = provider;
    }

    /** 保存字符串参数，空值忽略 */
    public void trackEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Covers a null provider passed to the second constructor; with a null context as well,
        // the event is dropped.
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            return;
        }
        provider.putString(AdConstants.KEY_EVENT, event, new String[0]);
    }

    /**
     * 同时设置最大次数、延迟时间和间隔时间
     *
     * @param count 当日最大显示次数
     * @param delay 延迟时间
     * @param interval 间隔时间
     */
    public void setIntervals(int count, int delay, int interval) {
        // No range check happens here, so zero or negative values are stored but read back as the
        // defaults. For example, setCount(0) makes getMaxCount return 10.
        setCount(count);
        setDuration(delay);
        setTimeout(interval);
    }

    /** 设置当日最大显示次数，默认10次 */
    public void setCount(int count) {
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            return;
        }
        provider.putInt(AdConstants.KEY_MAX_COUNT, count, new String[0]);
    }

    /** 设置延迟时间，默认500 */
    public void setDuration(int delay) {
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            return;
        }
        provider.putInt(AdConstants.KEY_DELAY, delay, new String[0]);
    }

    /** 设置间隔时间，默认150 */
    public void setTimeout(int interval) {
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            return;
        }
        provider.putInt(AdConstants.KEY_INTERVAL, interval, new String[0]);
    }

    /** 获取当日广告最大显示次数 */
    public int getMaxCount() {
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            // -1 means no storage is reachable. It cannot be mistaken for a setting, since these
            // getters otherwise return only values of 1 or more.
            return -1;
        }
        // 默认取值为10次
        int i = provider.getInt(AdConstants.KEY_MAX_COUNT);
        // Any stored value of 0 or less, such as -5, is reported as 10.
        if (i <= 0) {
            i = 10;
        }
        return i;
    }

    /** 获取延迟时间，未设置时返回默认值 */
    public int getDelay() {
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            return -1;
        }
        // 默认取值为500
        int i = provider.getInt(AdConstants.KEY_DELAY);
        // A stored delay of 0 or less is reported as 500.
        if (i <= 0) {
            i = 500;
        }
        return i;
    }

    /** 获取间隔时间，未设置时返回默认值 */
    public int getInterval() {
        if (null == provider && null != context) {
            provider = PrefsManager.getInstance(context);
        }
        if (null == provider) {
            return -1;
        }
        // 默认取值为150
        int i = provider.getInt(AdConstants.KEY_INTERVAL);
        // A stored interval of 0 or less is reported as 150.
        if (i <= 0) {
            i = 150;
        }
        return i;
    }
}
