/*
 * Returns an empty string, with no generated id, when the context or the config store is null;
 * otherwise the UuidUtil id is always appended, even when nothing was encrypted.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Builds a key from the stored config, encrypted, followed by a generated id.
 */
public class DeviceInfo implements ContextKeyProvider {

    @Override
    public String resolveKey(Context context) {
        // Stays empty if the combined descriptions are empty or encryption throws, so the method
        // then returns the generated id alone.
        String result = "";
        if (context == null) {
            return "";
        }
        ConfigStore configStore = ConfigStore.getInstance(context);
        if (configStore == null) {
            return "";
        }
        StringBuilder deviceInformation = new StringBuilder();
        // The order is state, then callback, then request; changing it changes the encrypted text.
        deviceInformation
                .append(AdDebugInfo.describeState(configStore))
                .append(AdDebugInfo.describeCallback(configStore))
                .append(AdDebugInfo.describeRequest(configStore));
        try {
            String info = deviceInformation.toString();
            if (!TextUtils.isEmpty(info)) {
                result = Encryptor.encrypt(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result + UuidUtil.generate();
    }
}
