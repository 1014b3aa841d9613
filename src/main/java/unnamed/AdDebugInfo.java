/*
 * Builds three diagnostic strings, each by joining values read from a ConfigStore in a fixed order
 * with no separators, so the fields run together.
 */
package unnamed;

public class AdDebugInfo {

    public static String describeState(ConfigStore config) {
        return config.getPackageName()
                + config.getBrowserInfo()
                + config.getRegion()
                + config.getAppVersion()
                + config.getSerial();
    }

    public static String describeCallback(ConfigStore config) {
        return config.getChannelId()
                + config.getOsVersion()
                + config.getCarrier()
                + config.getDeviceModel()
                + config.getSdkLevel()
                + String.valueOf(config.getInstallTime());
    }

    /**
     * Besides config values, this mixes in a generated UUID, a nonce and the current time in
     * milliseconds, so the config alone does not fix its result.
     */
    public static String describeRequest(ConfigStore config) {
        return UuidUtil.generate()
                + config.getAppName()
                + config.getPrimaryValue()
                + config.getBuildNumber()
                + config.getSdkLevel()
                + config.getBuildNumber()
                + config.getInstallDate()
                + NonceGenerator.generate()
                + String.valueOf(System.currentTimeMillis());
    }
}
