package com.elreno;

import java.util.Properties;

/**
 * The gate's launch settings, which VerifyActivity fills when it starts.
 */
public class LaunchConfig {
    public static Properties properties;
}
