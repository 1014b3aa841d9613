/*
 * Adds loading with verification options and a readiness check to AdViewController.
 */
package unnamed;

import com.lb.lbsdk.ad.LbSerVerificationOptions;

public interface RewardVideoAdController extends AdViewController {

    void load2(LbSerVerificationOptions options);

    boolean isReady();


}
