/*
 * Serializable holder for one ad placement's settings: the full constructor fills nine fields,
 * typed getters read them back, and getByKey maps an AdConstants key string to the matching getter
 * so a caller can look up a setting by name.
 */
package unnamed;

import java.io.Serializable;

public class AdParams implements Serializable {

    /**
     * Kept fixed so serialized instances stay compatible; changing it makes previously serialized
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 4L;

    private String  placementId;
    private int     timeout;
    private int     retryCount;
    private int     maxAttempts;
    private int     cacheTime;
    private int     priority;
    private int     strategy;
    private int     adType;
    private int     flags;

    /**
     * Leaves placementId null and every int setting at zero.
     */
    public AdParams() {}

    public AdParams(String placementId,
                    int    timeout,
                    int    retryCount,
                    int    maxAttempts,
                    int    cacheTime,
                    int    priority,
                    int    strategy,
                    int    adType,
                    int    flags) {
        this.placementId = placementId;
        this.timeout     = timeout;
        this.retryCount  = retryCount;
        this.maxAttempts = maxAttempts;
        this.cacheTime   = cacheTime;
        this.priority    = priority;
        this.strategy    = strategy;
        this.adType      = adType;
        this.flags       = flags;
    }

    public int getFlags() {
        return flags;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPriority() {
        return priority;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Compares each constant with constant.equals(key) in turn, so a null key matches nothing and
     * falls through; int settings come back boxed as Integer.
     */
    public Object getByKey(String key) {
        if (AdConstants.KEY_TIMEOUT.equals(key)) {
            return getTimeout();
        }

        if (AdConstants.KEY_RETRY_COUNT.equals(key)) {
            return getRetryCount();
        }

        if (AdConstants.KEY_PLACEMENT_ID.equals(key)) {
            return getPlacementId();
        }

        if (AdConstants.KEY_MAX_ATTEMPTS.equals(key)) {
            return getMaxAttempts();
        }

        if (AdConstants.KEY_CACHE_TIME.equals(key)) {
            return getCacheTime();
        }

        if (AdConstants.KEY_PRIORITY.equals(key)) {
            return getPriority();
        }

        if (AdConstants.KEY_STRATEGY.equals(key)) {
            return getStrategy();
        }

        if (AdConstants.KEY_AD_TYPE.equals(key)) {
            return getAdType();
        }

        if (AdConstants.KEY_FLAGS.equals(key)) {
            return getFlags();
        }

        // Unknown or null keys yield an empty string rather than null, so the result alone can't
        // tell a missing key from an empty placementId.
        return "";
    }
}
