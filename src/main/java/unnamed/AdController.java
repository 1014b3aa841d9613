/*
 * Holds the state of one ad request and forwards events to an optional LbAdListener. Every
 * callback helper skips a null listener. haveInternet gates work on the mInternet flag, and report
 * passes errors to AdReporter with this controller's activity, ad id and type. checkState and
 * checkState2Str read the same shared AdConstants.STATE_MAP entry and map it to a numeric or
 * string result.
 */
package unnamed;

import android.app.Activity;

import com.lb.lbsdk.ad.i.LbAdListener;

public class AdController {

    public Activity mAdActivity;
    public int mAdType;
    public boolean mAutoShow;
    public boolean mExcluded;
    /**
     * Starts true, so haveInternet fires no callback until something sets it to false.
     */
    public boolean mInternet = true;
    public String mSelfAdId;

    public void report(String error) {
        AdReporter.reportWhenEnabled(error, this.mAdActivity, this.mSelfAdId, this.mAdType);
    }

    /**
     * Notifies the listener when there is no network.
     *
     * @return true, if have internet
     */
    public boolean haveInternet(LbAdListener mLbAdListener) {
        // The listener hears onNoNetwork only when the flag is false, and the flag is returned
        // either way.
        if (!this.mInternet) {
            onNoNetwork(mLbAdListener);
        }
        return this.mInternet;
    }

    /**
     * Maps the stored state to a result code; a missing state yields the default code.
     */
    public int checkState() {
        Integer stored = AdConstants.STATE_MAP.get(AdConstants.STATE_KEY);
        int state;
        if (stored != null) {
            state = stored;
        } else {
            // The fallback 90000005 matches none of the cases below, so a missing entry falls
            // through to 90000000.
            state = 90000005;
        }
        if (state == 1) {
            return 90000001;
        }
        if (state == 2) {
            return 90000002;
        }
        if (state == 3) {
            return 90000003;
        }
        if (state == 5) {
            return 90000100;
        }
        // Any other state ends here, e.g. a stored 4 or 0 gives 90000000, while a stored 5 gives
        // 90000100 above.
        return 90000000;
    }

    public String checkState2Str() {
        // As in checkState, a missing entry ends as the default code.
        Integer stored = AdConstants.STATE_MAP.get(AdConstants.STATE_KEY);
        int state = stored != null ? stored : 90000005;
        if (state == 1) {
            return AdErrorCode.CODE_1;
        }
        if (state == 2) {
            return AdErrorCode.CODE_2;
        }
        if (state == 3) {
            return AdErrorCode.CODE_3;
        }
        if (state == 5) {
            return AdErrorCode.CODE_5;
        }
        // States 1, 2, 3 and 5 map to the same cases as in checkState; every other value,
        // including the missing-entry fallback, gives CODE_DEFAULT.
        return AdErrorCode.CODE_DEFAULT;
    }

    public void onAdShow(LbAdListener mLbAdListener) {
        if (mLbAdListener != null) {
            mLbAdListener.onAdShow();
        }
    }

    public void onAdClick(LbAdListener mLbAdListener) {
        if (mLbAdListener != null) {
            mLbAdListener.onAdClick();
        }
    }

    /**
     * Synchronized, unlike the other callbacks, so no-ad reports from several threads on the same
     * controller reach the listener one at a time.
     */
    public synchronized void onNoAd(LbAdListener mLbAdListener, int error) {
        if (mLbAdListener != null) {
            mLbAdListener.onNoAd(error);
        }
    }

    public void onNoNetwork(LbAdListener mLbAdListener) {
        if (mLbAdListener != null) {
            mLbAdListener.onNoNetwork();
        }
    }

    /**
     * @return true, if the array holds the target
     */
    public boolean contains(int target, int[] array) {
        // Linear scan that stops at the first match; an empty array returns false, and a null
        // array throws NullPointerException from the for-each loop.
        for (int element : array) {
            if (element == target) {
                return true;
            }
        }
        return false;
    }
}
