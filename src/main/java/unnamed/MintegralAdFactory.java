/*
 * Builds the ad controller that matches an ad source code, casting the general listener to the
 * subtype that each controller takes.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class MintegralAdFactory implements AdControllerFactory {

    public MintegralAdFactory() {
    }

    @Override
    public AdViewController create(String placementId, String sdkcode,
                                   int adSource,
                                   Activity activity,
                                   ViewGroup container,
                                   String slotId,
                                   String sdkUnitId, AdListener4 listener) {

        // A source code other than 1, 2 or 3 leaves this null, and the caller receives null. Only
        // source 1 receives the container.
        AdViewController provider = null;
        // Each branch casts the listener, so a listener of the wrong subtype throws
        // ClassCastException here.
        if (1 == adSource) {
            provider = new ContainerAdAdapter(sdkcode, placementId, activity, container, slotId, sdkUnitId, (ContainerAdListener) listener);
        } else if (2 == adSource) {
            provider = new MintegralRewardVideoAd(sdkcode, placementId, activity, slotId, sdkUnitId, (RewardVideoListener) listener);
        } else if (3 == adSource) {
            provider = new InterstitialAdapter(sdkcode, placementId, activity, slotId, sdkUnitId, (InterstitialListener) listener);
        }
        return provider;
    }
}
