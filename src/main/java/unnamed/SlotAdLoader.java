/*
 * Chooses and builds an ad view controller for one slot from a JSON config string. load and
 * loadCached both read the same tuning fields, store them through ConfigUtils.loadValues and split
 * the id list into tokens. A single token goes to loadSingle. Several tokens are each turned into
 * an AdInfoBean, filtered to permitted ids and narrowed to one by a random pick weighted by load
 * rate. When the ad type is 1, the id after the chosen one in the saved order becomes a backup
 * controller linked to the first. Both entry points reset the static BaseAdRequest.currentId and
 * backupId first, so after a call those fields reflect only that call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotAdLoader
{
    /**
     * Passed as the int argument of every ProviderAdLoader.load call here and to the fallback
     * SplashAdController.
     */
    private int adSlot;
    /**
     * In load it decides whether dispatch shows or dismisses the chosen controller; it is also
     * handed to the backup controller built in loadFromMap.
     */
    public boolean autoShow;
    /**
     * Used only in the ad type 1 path, as the flag for StringArrayUtils.takeFrom and for
     * showWithAnimation.
     */
    public boolean preload;

    public SlotAdLoader(int n, boolean b, boolean b2) {
        super();
        this.adSlot = n;
        this.autoShow = b;
        this.preload = b2;
    }

    /**
     * s is the key that settings are saved under, and s2 is the JSON config; a malformed s2 throws
     * JSONException before any listener call. The returned controller has already been shown or
     * dismissed through dispatch. Most failures call onNoAd with a code and return null.
     */
    public AdViewController load(final String s, final String s2, final PrefsManager prefsManager, final Activity activity, final ViewGroup viewGroup, final AdListener4 adListener) throws JSONException {
        BaseAdRequest.currentId = "";
        BaseAdRequest.backupId = "";
        final JSONObject jsonObject = new JSONObject(s2);
        final JSONArray optJSONArray = jsonObject.optJSONArray(AdConstants.KEY_ID_LIST);
        final int optInt = jsonObject.optInt(AdConstants.KEY_MAX_SHOW);
        // Missing fields fall back to their defaults: cache time 100, interval 10, max attempts 2,
        // ad type and flags -1, strategy 2, and 0 for max show and retry count.
        final int optInt2 = jsonObject.optInt(AdConstants.KEY_CACHE_TIME, 100);
        final int optInt3 = jsonObject.optInt(AdConstants.KEY_INTERVAL, 10);
        final int optInt4 = jsonObject.optInt(AdConstants.KEY_RETRY_COUNT);
        final int optInt5 = jsonObject.optInt(AdConstants.KEY_MAX_ATTEMPTS, 2);
        final int optInt6 = jsonObject.optInt(AdConstants.KEY_AD_TYPE, -1);
        final int optInt7 = jsonObject.optInt(AdConstants.KEY_FLAGS, -1);
        final int optInt8 = jsonObject.optInt(AdConstants.KEY_STRATEGY, 2);
        // The id list is a JSON array joined into one string, and quotes are stripped only when
        // that string is not empty.
        String s3 = ConfigUtils.joinJsonArray(optJSONArray);
        if (!TextUtils.isEmpty(s3))
        {
            s3 = ConfigUtils.stripQuotes(s3);
        }
        // The parameters are stored before the emptiness check, so even a config with no ids
        // overwrites the saved values for key s.
        ConfigUtils.loadValues(prefsManager, s, new AdParams(s3, optInt2, optInt3, optInt4, optInt, optInt6, optInt7, optInt8, optInt5));
        if (TextUtils.isEmpty(s3))
        {
            if (adListener != null)
            {
                adListener.onNoAd(100001, AdErrorMessages.EMPTY_ID);
            }
            return null;
        }
        final SettingsHelper instance = SettingsHelper.getInstance();
        final ProviderAdLoader instance2 = ProviderAdLoader.getInstance();
        final String[] splitTokens = instance.splitTokens(s3);
        final int length = splitTokens.length;
        // With one token the filter and weighted pick are skipped; loadSingle does its own
        // permission and rate checks.
        if (length == 1)
        {
            final String s4 = splitTokens[0];
            if (TextUtils.isEmpty(s4))
            {
                if (adListener != null)
                {
                    adListener.onNoAd(90000003, AdErrorMessages.INVALID_ID);
                }
                return null;
            }
            final AdViewController single = this.loadSingle(s4, jsonObject, s, activity, prefsManager, viewGroup, adListener);
            if (single != null)
            {
                this.dispatch(single, this.autoShow);
            }
            return single;
        }
        // Tokens whose JSON value is empty, or whose createHandler result is null, never enter the
        // map, so it can hold fewer entries than there are tokens. A repeated token overwrites its
        // earlier entry.
        final Map<String, AdInfoBean> hashMap = new HashMap<String, AdInfoBean>(length);
        for (int length2 = splitTokens.length, i = 0; i < length2; ++i)
        {
            final String s5 = splitTokens[i];
            final String optString = jsonObject.optString(s5);
            if (!TextUtils.isEmpty(optString))
            {
                final AdInfoBean handler = instance2.createHandler(prefsManager, s, s5, optString);
                if (handler != null)
                {
                    handler.setName(s5);
                    hashMap.put(s5, handler);
                }
            }
        }
        // The filter runs over all tokens, not just the map keys, so a permitted id may have no
        // handler; collectEntries drops such ids.
        final String[] filterAllowed = StringArrayUtils.filterAllowed(activity, AdCacheManager.getInstance(activity), prefsManager, s, splitTokens);
        if (ArrayUtils.isEmpty(filterAllowed))
        {
            if (adListener != null)
            {
                adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
            }
            return null;
        }
        final List<AdInfoBean> collectEntries = this.collectEntries(hashMap, filterAllowed);
        // An empty collected list is reported here without returning; pickWeighted then returns
        // null for it, and the else branch below reports NOT_PERMITTED a second time.
        if (CollectionUtils.isCollectionEmpty(collectEntries) && adListener != null)
        {
            adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
        }
        final AdInfoBean weighted = this.pickWeighted(collectEntries);
        if (weighted != null) {
            int index;
           // takeFrom slices the allowed ids, so the index is the chosen id's place among them.
           int index2 = index = Arrays.asList(filterAllowed).indexOf(weighted.getName());

            // -1 means the id is not among them, so the entry's position in the collected list is
            // used instead.
            if (index2 == -1) {
                index = collectEntries.indexOf(weighted);
            }
            // The chosen entry is loaded with the slot and container; a null result is reported as
            // NOT_READY.
            final AdViewController loadResponse = this.loadResponse(instance2, this.adSlot, activity, viewGroup, s, weighted, adListener);
            if (loadResponse == null) {
                if (adListener != null) {
                    adListener.onNoAd(100900, AdErrorMessages.NOT_READY);
                }
                return loadResponse;
            }
            else {
                if (optInt6 == 1) {
                    // The id order from takeFrom is saved under s and then passed to loadFromMap,
                    // which reads its second element as the backup id.
                    final String[] takeFrom = StringArrayUtils.takeFrom(index, filterAllowed, this.preload);
                    StringArrayUtils.saveIds(prefsManager, s, takeFrom);
                    loadResponse.showWithAnimation(this.preload);
                    // The placement is read after showWithAnimation, then recorded both in the
                    // static currentId and through putSecretString when it is not empty.
                    final String placement = loadResponse.getPlacement();
                    BaseAdRequest.currentId = placement;
                    if (!TextUtils.isEmpty(placement)) {
                        instance.putSecretString(prefsManager, s, placement);
                    }
                    if (CollectionUtils.isCollectionEmpty(collectEntries)) {
                        this.dispatch(loadResponse, this.autoShow);
                        return loadResponse;
                    }
                    else {
                        // The backup is built with the primary's placement and the same autoShow
                        // flag.
                        final AdViewController loadFromMap = this.loadFromMap(hashMap, takeFrom, instance, prefsManager, instance2, s, activity, viewGroup, adListener, placement, this.autoShow);
                        if (loadFromMap != null) {
                            loadResponse.setListener2(loadFromMap);
                        }
                        // The primary is dispatched first; any backup is then always dismissed,
                        // whatever autoShow says, so only the primary can be on screen.
                        this.dispatch(loadResponse, this.autoShow);
                        if (loadFromMap != null) {
                            loadFromMap.dismiss();
                            return loadResponse;
                        }
                        else {
                            return loadResponse;
                        }
                    }
                }
                else {
                    // Other ad types save the id order with the flag forced to false and get no
                    // backup controller.
                    StringArrayUtils.saveIds(prefsManager, s, StringArrayUtils.takeFrom(index, filterAllowed, false));
                    this.dispatch(loadResponse, this.autoShow);
                    return loadResponse;
                }
            }
        }
        else {
            if (adListener != null) {
                adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
            }
            return null;
        }
    }

    // Builds the backup controller from the second id in the list, when there is one.
    private AdViewController loadFromMap(final Map<String, AdInfoBean> map, final String[] array, final SettingsHelper settingsHelper, final PrefsManager prefsManager, final ProviderAdLoader providerAdLoader, final String s, final Activity activity, final ViewGroup viewGroup, final AdListener4 adListener, final String s2, final boolean b) {
        // This SplashAdController is the fallback returned whenever no usable second id exists, so
        // the method gives null only when the backup load itself returns null.
        final AdViewController handler = new SplashAdController(s, s2, this.adSlot, activity, viewGroup, adListener, b);
        if (CollectionUtils.isMapEmpty(map)) {
            return handler;
        }
        // For takeFrom result ["a","b"], length minus one is 1, the test 1 > 1 fails and "b"
        // becomes the backup; a one-element array returns the fallback.
        if (1 > array.length - 1) {
            return handler;
        }
        final String s3 = array[1];
        if (TextUtils.isEmpty(s3)) {
            return handler;
        }
        if (!map.containsKey(s3)) {
            return handler;
        }
        final AdInfoBean adInfoBean = map.get(s3);
        if (adInfoBean == null) {
            // A key mapped to null clears backupId and falls back.
            BaseAdRequest.backupId = "";
            return handler;
        }
        // The backup id is kept in the static field and saved under key s before its controller is
        // loaded.
        BaseAdRequest.backupId = s3;
        settingsHelper.putString(prefsManager, s, s3);
        return this.loadResponse(providerAdLoader, this.adSlot, activity, viewGroup, s, adInfoBean, adListener);
    }

    /**
     * Same flow as load, but the ids come from one plain string field rather than a JSON array,
     * and dispatch is never called. The caller gets the controller without any show or dismiss,
     * and a linked backup is not dismissed either.
     */
    public AdViewController loadCached(final String s, final String s2, final PrefsManager prefsManager, final Activity activity, final ViewGroup viewGroup, final AdListener4 adListener) throws JSONException {
        BaseAdRequest.currentId = "";
        BaseAdRequest.backupId = "";
        final JSONObject jsonObject = new JSONObject(s2);
        final String optString = jsonObject.optString(AdConstants.KEY_ID_STRING);
        final int optInt = jsonObject.optInt(AdConstants.KEY_MAX_SHOW);
        final int optInt2 = jsonObject.optInt(AdConstants.KEY_CACHE_TIME, 100);
        final int optInt3 = jsonObject.optInt(AdConstants.KEY_INTERVAL, 10);
        final int optInt4 = jsonObject.optInt(AdConstants.KEY_RETRY_COUNT);
        final int optInt5 = jsonObject.optInt(AdConstants.KEY_MAX_ATTEMPTS, 2);
        final int optInt6 = jsonObject.optInt(AdConstants.KEY_AD_TYPE, -1);
        final int optInt7 = jsonObject.optInt(AdConstants.KEY_FLAGS, -1);
        final int optInt8 = jsonObject.optInt(AdConstants.KEY_STRATEGY, 2);
        String stripQuotes;
        // Quotes are stripped only from a non-empty id string; an empty one is stored as read and
        // then reported as EMPTY_ID.
        if (!TextUtils.isEmpty(optString)) {
            stripQuotes = ConfigUtils.stripQuotes(optString);
        }
        else {
            stripQuotes = optString;
        }
        ConfigUtils.loadValues(prefsManager, s, new AdParams(stripQuotes, optInt2, optInt3, optInt4, optInt, optInt6, optInt7, optInt8, optInt5));
        if (TextUtils.isEmpty(stripQuotes)) {
            if (adListener != null) {
                adListener.onNoAd(100001, AdErrorMessages.EMPTY_ID);
            }
            return null;
        }
        final SettingsHelper instance = SettingsHelper.getInstance();
        final ProviderAdLoader instance2 = ProviderAdLoader.getInstance();
        final String[] splitTokens = instance.splitTokens(stripQuotes);
        final int length = splitTokens.length;
        if (length == 1) {
            final String s3 = splitTokens[0];
            if (TextUtils.isEmpty(s3)) {
                if (adListener != null) {
                    adListener.onNoAd(90000003, AdErrorMessages.INVALID_ID);
                }
                return null;
            }
            // The single-token controller is returned without show or dismiss.
            return this.loadSingle(s3, jsonObject, s, activity, prefsManager, viewGroup, adListener);
        }
        else {
            final Map<String, AdInfoBean> hashMap = new HashMap<String, AdInfoBean>(length);
            for (int length2 = splitTokens.length, i = 0; i < length2; ++i) {
                final String s4 = splitTokens[i];
                final String optString2 = jsonObject.optString(s4);
                if (!TextUtils.isEmpty(optString2)) {
                    final AdInfoBean handler = instance2.createHandler(prefsManager, s, s4, optString2);
                    if (handler != null) {
                        handler.setName(s4);
                        hashMap.put(s4, handler);
                    }
                }
            }
            final String[] filterAllowed = StringArrayUtils.filterAllowed(activity, AdCacheManager.getInstance(activity), prefsManager, s, splitTokens);
            if (ArrayUtils.isEmpty(filterAllowed)) {
                if (adListener != null) {
                    adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
                }
                return null;
            }
            final List<AdInfoBean> collectEntries = this.collectEntries(hashMap, filterAllowed);
            if (CollectionUtils.isCollectionEmpty(collectEntries) && adListener != null) {
                adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
            }
            final AdInfoBean weighted = this.pickWeighted(collectEntries);
            if (weighted != null) {
                int index;
                int index2 = index = Arrays.asList(filterAllowed).indexOf(weighted.getName());
                if (index2 == -1) {
                    index = collectEntries.indexOf(weighted);
                }
                final AdViewController loadResponse = this.loadResponse(instance2, this.adSlot, activity, viewGroup, s, weighted, adListener);
                if (loadResponse == null) {
                    if (adListener != null) {
                        adListener.onNoAd(100900, AdErrorMessages.NOT_READY);
                    }
                    return loadResponse;
                }
                else {
                    if (optInt6 == 1) {
                        final String[] takeFrom = StringArrayUtils.takeFrom(index, filterAllowed, this.preload);
                        StringArrayUtils.saveIds(prefsManager, s, takeFrom);
                        loadResponse.showWithAnimation(this.preload);
                        final String placement = loadResponse.getPlacement();
                        BaseAdRequest.currentId = placement;
                        if (!TextUtils.isEmpty(placement)) {
                            instance.putSecretString(prefsManager, s, placement);
                        }
                        // Returns the primary with no backup attached.
                        if (CollectionUtils.isCollectionEmpty(collectEntries)) {
                            return loadResponse;
                        }
                        // When a backup exists it is linked to the primary; otherwise control
                        // falls through to return the primary alone.
                        final AdViewController loadFromMap = this.loadFromMap(hashMap, takeFrom, instance, prefsManager, instance2, s, activity, viewGroup, adListener, placement, this.autoShow);
                        if (loadFromMap != null) {
                            loadResponse.setListener2(loadFromMap);
                            return loadResponse;
                        }
                    }
                    else {
                        // Non type 1 configs only record the id order and return the loaded
                        // controller.
                        StringArrayUtils.saveIds(prefsManager, s, StringArrayUtils.takeFrom(index, filterAllowed, false));
                    }
                    return loadResponse;
                }
            }
            else {
                if (adListener != null) {
                    adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
                }
                return null;
            }
        }
    }

    /**
     * s is the id and s2 the settings key; ConfigUtils.canDisplay takes the key before the id,
     * hence the swap.
     */
    private boolean isAllowed(final String s, final Context context, final PrefsManager prefsManager, final String s2) {
        return ConfigUtils.canDisplay(context, AdCacheManager.getInstance(context), prefsManager, s2, s);
    }

    /**
     * Checks run in a fixed order, each with its own code: empty JSON value 100001, no handler
     * 90000003, not permitted 100005, load rate at or below zero 100004, and a null controller
     * from requestAd 311100.
     */
    private AdViewController loadSingle(final String s, final JSONObject jsonObject, final String s2, final Activity activity, final PrefsManager prefsManager, final ViewGroup viewGroup, final AdListener4 adListener) {
        final ProviderAdLoader instance = ProviderAdLoader.getInstance();
        final String optString = jsonObject.optString(s);
        if (TextUtils.isEmpty(optString)) {
            if (adListener != null) {
                adListener.onNoAd(100001, AdErrorMessages.EMPTY_ID);
            }
            return null;
        }
        final AdInfoBean handler = instance.createHandler(prefsManager, s2, s, optString);
        if (handler == null) {
            if (adListener != null) {
                adListener.onNoAd(90000003, AdErrorMessages.INVALID_ID);
            }
            return null;
        }
        if (this.isAllowed(s, activity, prefsManager, s2)) {
            // Only this path rejects a zero rate outright; with several ids, a zero-rate entry
            // simply gets no share of the weighted pick.
            if (handler.getLoadRate() <= 0) {
                if (adListener != null) {
                    adListener.onNoAd(100004, AdErrorMessages.ZERO_RATE);
                }
                return null;
            }
            final AdViewController requestAd = this.requestAd(instance, this.adSlot, activity, viewGroup, s2, handler, adListener);
            if (requestAd == null && adListener != null) {
                adListener.onNoAd(311100, AdErrorMessages.CREATE_FAILED);
            }
            return requestAd;
        }
        else {
            if (adListener != null) {
                adListener.onNoAd(100005, AdErrorMessages.NOT_PERMITTED);
            }
            return null;
        }
    }

    /**
     * A null controller is ignored; true shows it and false dismisses it.
     */
    private void dispatch(final AdViewController adViewController, final boolean b) {
        if (adViewController != null) {
            if (b) {
                adViewController.show();
            }
            else {
                adViewController.dismiss();
            }
        }
    }

    /**
     * Forwards to ProviderAdLoader.load with the key first and the slot second.
     */
    private AdViewController requestAd(final ProviderAdLoader providerAdLoader, final int n, final Activity activity, final ViewGroup viewGroup, final String s, final AdInfoBean adInfoBean, final AdListener4 adListener) {
        return providerAdLoader.load(s, n, activity, viewGroup, adInfoBean, adListener);
    }

    /**
     * Same call as requestAd. Both delegate to ProviderAdLoader.load with the arguments reordered.
     */
    private AdViewController loadResponse(final ProviderAdLoader providerAdLoader, final int n, final Activity activity, final ViewGroup viewGroup, final String s, final AdInfoBean adInfoBean, final AdListener4 adListener) {
        return providerAdLoader.load(s, n, activity, viewGroup, adInfoBean, adListener);
    }

    // Picks an entry at random, weighted by its load rate.
    private AdInfoBean pickWeighted(final List<AdInfoBean> list) {
        // Null entries are skipped in the total.
        int n = 0;
        for (final AdInfoBean adInfoBean : list) {
            if (adInfoBean != null) {
                n += adInfoBean.getLoadRate();
            }
        }
        // The total is zero for an empty list or when all rates are zero; Random.nextInt throws on
        // a bound of zero, so this check must come first.
        if (n == 0) {
            return null;
        }
        return this.pickAt(list, new Random().nextInt(n));
    }

    /**
     * Walks the list with a running sum of load rates and returns the first entry whose running
     * sum exceeds n. Example: rates 30, 0 and 70 give a total of 100; n from 0 to 29 picks the
     * first, and n = 45 passes 30 twice, then 45 < 100 picks the third. A zero-rate entry never
     * raises the sum, so it is never picked, and null is returned only when n is at least the
     * total.
     */
    private AdInfoBean pickAt(final List<AdInfoBean> list, final int n) {
        int i = 0;
        int loadRate = 0;
        while (i < list.size()) {
            final AdInfoBean adInfoBean = list.get(i);
            if (adInfoBean != null) {
                loadRate += adInfoBean.getLoadRate();
                if (n < loadRate) {
                    // The recorded index is the position in the collected list.
                    adInfoBean.setIndex(i);
                    return adInfoBean;
                }
            }
            ++i;
        }
        return null;
    }

    /**
     * The result follows the order of the filtered ids, not the map's order, and each entry's name
     * is set again to its id.
     */
    private List<AdInfoBean> collectEntries(final Map<String, AdInfoBean> map, final String[] array) {
        final ArrayList<AdInfoBean> list = new ArrayList<AdInfoBean>(array.length);
        for (final String s : array) {
            // Permitted ids with no handler in the map are left out, so the list can be shorter
            // than the array.
            if (map.containsKey(s)) {
                final AdInfoBean adInfoBean = map.get(s);
                if (adInfoBean == null) {
                    continue;
                }
                adInfoBean.setName(s);
                list.add(adInfoBean);
            }
        }
        return list;
    }
}
