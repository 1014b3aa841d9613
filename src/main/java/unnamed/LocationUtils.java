/*
 * Reads the device's last known location through LocationManager and formats it as longitude,
 * separator, latitude. getLocationText checks the permissions the SDK level requires, and
 * hasLocationPermissions also requires an enabled GPS or network provider. Among the enabled
 * providers, the fix with the smallest accuracy radius is used. Failures are caught and turned
 * into false, null or an empty string.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationUtils {

    public static final boolean isLocationEnabled(Context context) {
        try {
            // "location" is the value of Context.LOCATION_SERVICE.
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (locationManager == null) {
                return false;
            }
            boolean isProviderEnabled = locationManager.isProviderEnabled("gps");
            boolean isProviderEnabled2 = locationManager.isProviderEnabled("network");
            // Either provider being on is enough; both off, or an exception, returns false.
            if (isProviderEnabled || isProviderEnabled2) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getLocationText(Context context) {
        // On API 23 to 28, coarse and fine permissions are required. Below 23, no permission check
        // is made before reading.
        if (SdkUtils.isSdkAtLeast(23) && SdkUtils.isSdkBefore(29) && !hasLocationPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            return "";
        }
        // From API 29 on, background location permission is also required alongside coarse and
        // fine.
        if (SdkUtils.isSdkAtLeast(29)) {
            if (!hasLocationPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"})) {
                return "";
            }
        }
        return formatCoordinates(context);
    }

    public static boolean hasLocationPermissions(Context context, String[] strArr) {
        if (ArrayUtils.isEmpty(strArr)) {
            return false;
        }
        if (!PermissionUtils.hasAllPermissions(context, strArr)) {
            return false;
        }
        // Granted permissions are not enough: with location services off, this still returns
        // false.
        return isLocationEnabled(context);
    }

    private static String formatCoordinates(Context context) {
        double[] coordinates = getCoordinates(context);
        // getCoordinates always returns a two-element array, so with no known location this
        // formats 0.0 for both values.
        if (coordinates == null || coordinates.length != 2) {
            return "";
        }
        double d = coordinates[0];
        double d2 = coordinates[1];
        // Longitude comes first, matching the order written in getCoordinates.
        return d + Delimiters.COORDINATE_SEPARATOR + d2;
    }

    private static double[] getCoordinates(Context context) {
        double[] coordinates = new double[2];
        Location bestLastLocation = getBestLastLocation(context);
        if (bestLastLocation == null) {
            return coordinates;
        }
        try {
            // Index 0 holds longitude and index 1 holds latitude.
            coordinates[0] = bestLastLocation.getLongitude();
            coordinates[1] = bestLastLocation.getLatitude();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinates;
    }

    private static Location getBestLastLocation(Context context) {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (locationManager == null) {
                return null;
            }
            // Passing true limits the list to enabled providers.
            List<String> providers = locationManager.getProviders(true);
            if (CollectionUtils.isCollectionEmpty(providers)) {
                return null;
            }
            for (String provider : providers) {
                Location lastKnownLocation2 = locationManager.getLastKnownLocation(provider);
                // A smaller accuracy value is a tighter radius, so the most precise fix wins; the
                // first non-null fix seeds the comparison.
                if (lastKnownLocation2 != null && (location == null || lastKnownLocation2.getAccuracy() < location.getAccuracy())) {
                    location = lastKnownLocation2;
                }
            }
        } catch (Throwable e) {
            // An exception partway through the loop still returns the best fix found before it.
            e.printStackTrace();
        }
        return location;
    }


}
