/*
 * Holds one ad slot's configuration as a serializable value: its identity (name, tag, posId), load
 * and show levels, show and click caps, timing values and extra text. Field values are fixed by
 * one of two constructors, and only name and index can change afterwards. getByKey reads the
 * fields through string keys from AdConstants. equals and hashCode treat beans with the same name
 * and posId as the same slot, and also require the same tag for names listed in
 * AdConstants.SKIP_NAMES.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class AdInfoBean implements Serializable {
    /**
     * Changing this value makes previously serialized beans fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3L;
    /**
     * The value -1 marks a bean whose position was never set through setIndex, since neither
     * constructor sets it.
     */
    private int index = -1;
    private String name;//广告名
    private String tag;//同名广告不同代码位的区分用
    private String posId;//广告位id
    private int loadRate;//加载广告的等级
    private int showRate;//展示的等级
    private int maxShow;//展示的最大次数
    private int maxClick;//点击的最大次数
    private int intervalTime;//广告展示的间隔时间
    private boolean videoSound;//视频是否有声音播放
    private boolean autoDestroy;//展示之后是否自动销毁
    private long waitTime;//等待时间
    private int autoClearTime;//自动清除时间
    private String extra;

    public AdInfoBean(String name, String tag, String posId, int loadRate, int showRate, int maxShow, int maxClick,
                      int intervalTime, boolean videoSound, boolean autoDestroy, long waitTime, int autoClearTime,
                      String extra) {
        this.name = name;
        this.tag = tag;
        this.posId = posId;
        this.loadRate = loadRate;
        this.showRate = showRate;
        this.maxShow = maxShow;
        this.maxClick = maxClick;
        this.intervalTime = intervalTime;
        this.videoSound = videoSound;
        this.autoDestroy = autoDestroy;
        this.waitTime = waitTime;
        this.autoClearTime = autoClearTime;
        this.extra = extra;
    }

    /**
     * Same as the first constructor but leaves tag null. For a SKIP_NAMES name, such a bean equals
     * only beans whose tag is also null, because TextUtils.equals treats two nulls as equal.
     */
    public AdInfoBean(String name, String posId, int loadRate, int showRate, int maxShow, int maxClick,
                      int intervalTime, boolean videoSound, boolean autoDestroy, long waitTime, int autoClearTime,
                      String extra) {
        this.name = name;
        this.posId = posId;
        this.loadRate = loadRate;
        this.showRate = showRate;
        this.maxShow = maxShow;
        this.maxClick = maxClick;
        this.intervalTime = intervalTime;
        this.videoSound = videoSound;
        this.autoDestroy = autoDestroy;
        this.waitTime = waitTime;
        this.autoClearTime = autoClearTime;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming changes both equals and hashCode, so a bean already used as a HashSet element or
     * HashMap key can no longer be found after this call.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public String getPosId() {
        return posId;
    }

    public int getLoadRate() {
        return loadRate;
    }

    public int getShowRate() {
        return showRate;
    }

    public int getMaxShow() {
        return maxShow;
    }

    public int getMaxClick() {
        return maxClick;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public boolean isVideoSound() {
        return videoSound;
    }

    public boolean isAutoDestroy() {
        return autoDestroy;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public int getAutoClearTime() {
        return autoClearTime;
    }

    /**
     * Maps each AdConstants key to the matching getter and boxes primitives, so an int field comes
     * back as Integer and a boolean as Boolean. Name and index have no key here, and any unmatched
     * key returns the empty string rather than null.
     */
    public Object getByKey(String key) {
        if (AdConstants.KEY_TAG.equals(key)) {
            return getTag();
        } else if (AdConstants.KEY_POS_ID.equals(key)) {
            return getPosId();
        } else if (AdConstants.KEY_LOAD_RATE.equals(key)) {
            return getLoadRate();
        } else if (AdConstants.KEY_SHOW_RATE.equals(key)) {
            return getShowRate();
        } else if (AdConstants.KEY_MAX_SHOW.equals(key)) {
            return getMaxShow();
        } else if (AdConstants.KEY_MAX_CLICK.equals(key)) {
            return getMaxClick();
        } else if (AdConstants.KEY_INTERVAL_TIME.equals(key)) {
            return getIntervalTime();
        } else if (AdConstants.KEY_VIDEO_SOUND.equals(key)) {
            return isVideoSound();
        } else if (AdConstants.KEY_AUTO_DESTROY.equals(key)) {
            return isAutoDestroy();
        } else if (AdConstants.KEY_WAIT_TIME.equals(key)) {
            return getWaitTime();
        } else if (AdConstants.KEY_AUTO_CLEAR_TIME.equals(key)) {
            return getAutoClearTime();
        } else if (AdConstants.KEY_EXTRA.equals(key)) {
            return getExtra();
        }
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Names must match first. For a name in SKIP_NAMES, tag and posId must both match; for any
        // other name, posId alone decides. Example: two beans with a listed name, the same posId
        // and tags "a" and "b" are unequal, while the same pair under an unlisted name is equal.
        if (obj instanceof AdInfoBean) {
            AdInfoBean task = (AdInfoBean) obj;
            if (!TextUtils.equals(name, task.getName())) {
                return false;
            }
            if (ArrayUtils.contains(name, AdConstants.SKIP_NAMES)) {
                return TextUtils.equals(tag, task.getTag())
                        && TextUtils.equals(posId, task.getPosId());
            }
            return TextUtils.equals(posId, task.getPosId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only name and posId, which every pair that equals accepts shares, so equal beans
        // always get equal hashes; tag only narrows equality and can stay out. A null name or
        // posId contributes a fixed constant instead of its hash.
        return (name != null ? name.hashCode() : 0x32C59A3C) * 0x1F
                + (posId != null ? posId.hashCode() : 0x32C59A3C) * 0x1F + 0x3E8;
    }

    @Override
    public String toString() {
        // The format pattern is built from a byte array. The arguments follow field order from
        // name to extra, leaving out tag and index.
        return String.format(new String(new byte[] { 97, 100, 32, 100, 101, 116, 97, 105, 108, 44, 32, 110, 97,
                109, 101, 58, 37, 115, 44, 32, 109, 97, 100, 105, 100, 58, 37, 115, 44, 32, 108, 111, 97, 100, 82, 97,
                116, 101, 58, 37, 115, 44, 32, 115, 104, 111, 119, 82, 97, 116, 101, 58, 37, 115, 44, 32, 109, 97,
                120, 83, 104, 111, 119, 58, 37, 115, 44, 32, 109, 97, 120, 67, 108, 105, 99, 107, 58, 37, 115, 44,
                32, 105, 110, 116, 101, 114, 118, 97, 108, 32, 116, 105, 109, 101, 58, 37, 115, 44, 32, 118, 105,
                100, 101, 111, 83, 111, 117, 110, 100, 58, 37, 115, 44, 32, 97, 117, 116, 111, 68, 101, 116, 111,
                114, 121, 58, 37, 115, 44, 32, 115, 101, 99, 111, 110, 100, 87, 97, 105, 116, 84, 105, 109, 101,
                58, 37, 115, 44, 32, 97, 117, 116, 111, 67, 108, 101, 97, 114, 58, 37, 115, 44, 32, 108, 101, 118,
                101, 108, 58, 37, 115 }), name, posId, loadRate, showRate, maxShow, maxClick, intervalTime, videoSound,
                autoDestroy, waitTime, autoClearTime, extra);
    }
}
