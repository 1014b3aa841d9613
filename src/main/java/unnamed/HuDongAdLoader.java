/*
 * Turns an ad server's JSON reply into an ad result for one placement and reports each no-ad
 * outcome to the listener by code. handleResponse checks the success and code fields, stores the
 * data field through SettingsHelper into PrefsManager, then builds the result with fetchAd. loadAd
 * later replays the stored data through the same fetchAd without a new reply. fetchAd also
 * records, per placement, whether the data was empty.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lb.lbsdk.ad.i.LbHuDAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuDongAdLoader {

    private Activity activity;
    private String placementId;
    private LbHuDAdListener listener;
    private SettingsHelper statusManager;
    private PrefsManager deviceInfo;

    public HuDongAdLoader(Activity activity, String placementId, LbHuDAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
        this.statusManager = SettingsHelper.getInstance();
        this.deviceInfo = PrefsManager.getInstance(activity);
    }

    /**
     * 解析广告响应数据, 保存其中的数据并生成广告结果.
     *
     * @param response 广告响应数据字符串.
     */
    public String handleResponse(String response) {
        // Returned on an empty reply, a failed reply or an exception; a reply whose data field is
        // empty returns the null from fetchAd instead.
        String result = AdConstants.EMPTY_RESULT;
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.onNoAd(100003);
            }
            return result;
        }
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A missing success key reads as false and a missing code as 0, so a reply like
            // {"success":false} takes the 700000 branch and is also reported as a failed ad.
            boolean success = jsonObj.optBoolean(AdConstants.KEY_SUCCESS);
            int code = jsonObj.optInt(AdConstants.KEY_CODE, 0);
            if (!success) {
                if (code == 100002) {
                    if (listener != null) {
                        listener.onNoAd(100002);
                    }
                } else {
                    if (listener != null) {
                        listener.onNoAd(700000);
                    }
                    AdReporter.reportWhenEnabled(AdConstants.EVENT_AD_FAILED, activity, placementId, -1);
                }
                return result;
            }
            String data = jsonObj.optString(AdConstants.KEY_DATA);
            // Stored before fetchAd runs, even when empty, so loadAd can reuse it later.
            statusManager.putEncoded(deviceInfo, placementId, data);
            result = fetchAd(data);
            // fetchAd has already reported empty data.
            if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(data)) {
                if (listener != null) {
                    listener.onNoAd(100001);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAd(100003);
            }
        }
        return result;
    }

    /**
     * Empty data sets the placement's flag to true, reports 100001 and returns null; otherwise the
     * flag is cleared and HuDongAdSelector builds the result, which may throw JSONException to the
     * caller.
     */
    private String fetchAd(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            statusManager.putBoolean(deviceInfo, placementId, true);
            if (listener != null) {
                listener.onNoAd(100001);
            }
            return null;
        }
        statusManager.putBoolean(deviceInfo, placementId, false);
        HuDongAdSelector creator = new HuDongAdSelector();
        return creator.buildReportJson(placementId, data, deviceInfo, listener);
    }

    /**
     * 使用已保存的广告数据加载广告.
     */
    public String loadAd() {
        // Nothing stored for the placement reports 100000, stored data that yields no result
        // reports 100001, and any exception reports 100003.
        String result = AdConstants.EMPTY_TOKEN;
        String encrypted = statusManager.getEncoded(deviceInfo, placementId);
        if (TextUtils.isEmpty(encrypted)) {
            if (listener != null) {
                listener.onNoAd(100000);
            }
            return result;
        }
        try {
            // The value is non-empty here, so fetchAd's own empty-data report never fires and this
            // method reports 100001 itself.
            result = fetchAd(encrypted);
            if (TextUtils.isEmpty(result)) {
                if (listener != null) {
                    listener.onNoAd(100001);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAd(100003);
            }
        }
        return result;
    }
}
