/*
 * Turns a config JSON string into an AdInfoBean by passing it to ConfigParser.parseConfig,
 * together with the stored slot id, PrefsManager, scene tag and a fixed set of numeric arguments.
 */
package unnamed;

import android.text.TextUtils;

public class AdParamsBuilder {

    private String slotId;
    private PrefsManager prefsManager;
    private String sceneTag;
    public AdParamsBuilder(String slotId, PrefsManager prefsManager, String sceneTag) {
        this.slotId = slotId;
        this.prefsManager = prefsManager;
        this.sceneTag = sceneTag;
    }

    public AdInfoBean buildRequest(String configJson) {
        AdInfoBean AdResponse = null;
        try {
            String resolvedSlotId = slotId;
            // A null or empty slot id is replaced by AdConstants.DEFAULT_SLOT_ID before parsing.
            if (TextUtils.isEmpty(resolvedSlotId)) {
                resolvedSlotId = AdConstants.DEFAULT_SLOT_ID;
            }
            AdResponse = ConfigParser.parseConfig(
                    prefsManager,
                    sceneTag,
                    configJson,
                    resolvedSlotId,
                    "",
                    100, 1000, 100, 50,
                    1,
                    2,
                    1,
                    3000L,
                    2
            );
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get null and must check for it.
            e.printStackTrace();
        }
        return AdResponse;
    }
}
