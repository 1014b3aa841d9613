/*
 * Keeps per-code counters in one JSON record, together with a window-start timestamp. The record
 * is stored under a key built from the safe package name. onAdLoaded adds one to a code's count
 * and onAdEvent overwrites it, each on a new background thread, while fetchAdCode reads on the
 * caller's thread. The two writers are synchronized instance methods, so their read-modify-write
 * of the shared record cannot interleave; readCount takes no lock. Once the timestamp is expired,
 * writers start a fresh record and the reader blanks it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ImpressionLimiter implements InfoAdCallback {

    private Context context;
    private KeyValueStore store;
    private String cacheKey;
    private KeyValueStore2 storage;

    public ImpressionLimiter(Context context, KeyValueStore store) {
        this.context = context;
        this.store = store;
        cacheKey = PackageNameUtils.getSafePackageName(context);
        storage = new KeyValueStore2("", "");
    }

    @Override
    public void onAdLoaded(String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateCount(code);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds one to the count for code in the shared record, first resolving a missing record, a
     * missing timestamp or an expired window.
     */
    private synchronized void updateCount(String code) {
        String key = TextUtil.joinTwo(cacheKey, AdConstants.SUFFIX);
        String stored = storage.getValue(key);
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(stored)) {
            // With no record yet, store's count for code is copied as-is, without the +1, so the
            // first call seeds rather than counts.
            int value = store.getInt(code);
            long ts = store.getLong();
            if (ts <= 0) {
                ts = now;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put(code, value);
                obj.put(AdConstants.KEY_TIMESTAMP, ts);
                storage.putValue(key, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(stored);
            // Example: a stored {"code":3,...} gives a count of 4; a code not yet in the record
            // gives 1.
            int count = obj.optInt(code, 0) + 1;
            long ts = obj.optLong(AdConstants.KEY_TIMESTAMP, 0L);
            long store = this.store.getLong();
            // A record without a positive timestamp adopts store's timestamp if that is positive,
            // else now, and keeps its existing counts.
            if (ts <= 0) {
                ts = store > 0 ? store : now;
                obj.put(AdConstants.KEY_TIMESTAMP, ts);
            } else if (AdCacheHelper.isExpired(ts)) {
                obj = new JSONObject();
                obj.put(AdConstants.KEY_TIMESTAMP, now);
                count = 1;
            }
            obj.put(code, count);
            storage.putValue(key, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int fetchAdCode(String code) {
        return readCount(code);
    }

    private int readCount(String code) {
        String key = TextUtil.joinTwo(cacheKey, AdConstants.SUFFIX);
        String stored = storage.getValue(key);
        // A missing record or unparsable JSON gives -1, which keeps it apart from 0 (expired
        // window, or a code absent from the record).
        if (TextUtils.isEmpty(stored)) {
            return -1;
        }
        try {
            JSONObject obj = new JSONObject(stored);
            long ts = obj.optLong(AdConstants.KEY_TIMESTAMP, 0L);
            if (AdCacheHelper.isExpired(ts)) {
                // Blanking the record here makes the next writer take its seeding branch with
                // store's timestamp.
                storage.putValue(key, "");
                return 0;
            }
            return obj.optInt(code, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onAdEvent(String code, int payload) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    writeCount(code, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Follows updateCount step for step but writes payload directly instead of incrementing, and
     * seeding never reads store's count.
     */
    private synchronized void writeCount(String code, int payload) {
        String key = TextUtil.joinTwo(cacheKey, AdConstants.SUFFIX);
        String stored = storage.getValue(key);
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(stored)) {
            long ts = store.getLong();
            if (ts <= 0) {
                ts = now;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put(code, payload);
                obj.put(AdConstants.KEY_TIMESTAMP, ts);
                storage.putValue(key, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(stored);
            long ts = obj.optLong(AdConstants.KEY_TIMESTAMP, 0L);
            long store = this.store.getLong();
            if (ts <= 0) {
                ts = store > 0 ? store : now;
                obj.put(AdConstants.KEY_TIMESTAMP, ts);
            } else if (AdCacheHelper.isExpired(ts)) {
                obj = new JSONObject();
                obj.put(AdConstants.KEY_TIMESTAMP, now);
            }
            obj.put(code, payload);
            storage.putValue(key, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
