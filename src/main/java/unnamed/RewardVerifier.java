/*
 * Runs reward verification for a placement and reports the outcome to an AdConfig listener. The
 * constructor stores state, builds a SecretString recorder and calls onRetry. onAbort is the entry
 * point: it checks the context, a per-placement flag and the ids, then either grants the reward
 * directly or calls requestVerify. requestVerify picks a user id, guards on an AdCredentials
 * loading state and on the recorder's code id, then submits a PageLoader. That loader's callbacks
 * report the result, clear the code id and reset the loading state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.lb.lbsdk.ad.LbSerVerificationOptions;

public class RewardVerifier
        implements RetryCallback {

  private LbSerVerificationOptions options;
  private CodeIdLoader recorder;
  private String adUnitId;
  private String rewardName;
  private String placementId;
  private AdConfig listener;
  /**
   * Assigned once the user-id and loading checks pass, even when the code-id check then stops
   * submission; onRetry cancels whatever task it holds.
   */
  private PageLoader verifyTask;
  private Context context;

  public RewardVerifier(
          Context context,
          String placementId,
          String requestId,
          String nonce,
          LbSerVerificationOptions options,
          AdConfig listener) {
    this.context = context;
    this.placementId = placementId;
    // The parameters are stored under other names: requestId becomes rewardName and nonce becomes
    // adUnitId, and all later calls pass them in that form.
    this.rewardName = requestId;
    this.adUnitId = nonce;
    this.options = options;
    this.listener = listener;
    this.recorder = new SecretString(placementId, nonce, requestId);
    try {
      onRetry();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public synchronized void onAbort() {
    // Without a listener there is nowhere to report, so verification does not run.
    if (this.listener == null) {
      return;
    }
    if (this.context == null || TextUtils.isEmpty(this.placementId)) {
      this.listener.onNoAd(2100003, AdErrorCode.ERROR_INVALID_CONTEXT);
      return;
    }
    PrefsManager preferencesHelper = PrefsManager.getInstance(this.context);
    // When the per-placement flag read from preferences is off, the reward is granted at once with
    // no verification request, and the grant is reported.
    boolean isSkVerificationEnabled = ConfigUtils.isFlagSet(preferencesHelper, this.placementId);
    if (!isSkVerificationEnabled) {
      this.listener.onReward();
      AdReporter.reportResolved(this.context, this.placementId, AdConstants.EVENT_REWARD_GRANTED,
          this.adUnitId, this.rewardName, 2);
      return;
    }
    // Both ids are needed later to build the AdCredentials and the PageLoader.
    if (TextUtils.isEmpty(this.rewardName) || TextUtils.isEmpty(this.adUnitId)) {
      this.listener.onNoAd(2100004, AdErrorCode.ERROR_MISSING_PARAMS);
      return;
    }
    this.requestVerify();
  }

  private synchronized void requestVerify() {
    String userId;
    String customData;
    // Explicit options take precedence; otherwise the user id and custom data come from
    // StringCache, keyed by placement.
    if (this.options == null) {
      userId = StringCache.get(this.placementId);
      customData = StringCache.getByAltKey(this.placementId);
    } else {
      userId = this.options.getUserId();
      customData = this.options.getCustomData();
    }
    // Without a user id no request is sent, and the listener gets the wrapped value 200.
    if (TextUtils.isEmpty(userId)) {
      this.listener.onRewardVerify(TextUtil.wrapValue(200));
      return;
    }
    try {
      AdStatusListener statusListener = new AdCredentials(this.placementId, this.adUnitId, this.rewardName);
      if (!statusListener.isLoading()) {
        this.listener.onRewardVerify(TextUtil.wrapValue(256));
        AdReporter.reportResolved(this.context, this.placementId, AdConstants.EVENT_LOADING_BLOCKED, this.adUnitId,
            this.rewardName, 2);
        return;
      }
      this.verifyTask = new PageLoader(this.context, this.placementId, 2, this.adUnitId,
          new LoadCallback() {
            @Override
            public void onSuccess(String response) {
              try {
                // A non-empty parsed error triggers a show dispatch; the listener then receives
                // the parsed value wrapped, even when it is empty.
                String error = AdResponseParser.parseErrorCode(response);
                if (!TextUtils.isEmpty(error)) {
                  AdTypeRouter.dispatchShowWithType(RewardVerifier.this.context, RewardVerifier.this.placementId,
                      RewardVerifier.this.adUnitId, RewardVerifier.this.rewardName, AdConstants.TYPE_REWARD,
                      2);
                }
                RewardVerifier.this.reportEmpty();
                if (RewardVerifier.this.listener != null) {
                  RewardVerifier.this.listener.onRewardVerify(TextUtil.wrapValue(error));
                }
                if (statusListener != null) {
                  statusListener.setLoading(false);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onFailed(int errorCode, String message) {
              // Failure passes on the error code instead of a parsed value, with the same recorder
              // clearing and loading reset as success.
              try {
                RewardVerifier.this.reportEmpty();
                if (RewardVerifier.this.listener != null) {
                  RewardVerifier.this.listener.onRewardVerify(TextUtil.wrapValue(errorCode));
                }
                if (statusListener != null) {
                  statusListener.setLoading(false);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
      // Runs after verifyTask is assigned, so a rejected code id leaves an unsubmitted task in the
      // field.
      if (!ArrayUtils.contains(this.recorder.getCodeId(), AdConstants.SUPPORTED_CODE_IDS)) {
        this.listener.onRewardVerify(TextUtil.wrapValue(30));
        return;
      }
      // Submission and the request-sent report happen only when every earlier guard passes; an
      // exception here is printed and no further listener call follows.
      this.verifyTask.submit(userId, customData);
      AdReporter.reportResolved(this.context, this.placementId, AdConstants.EVENT_REQUEST_SENT, this.adUnitId,
          this.rewardName, 2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRetry() {
    // Does nothing when no task exists yet; a failure to cancel is printed, not rethrown.
    if (this.verifyTask != null)
      try {
        this.verifyTask.cancel();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  private void reportEmpty() {
    // Recreates the recorder from the stored ids if it is missing, so its code id can still be
    // cleared.
    if (this.recorder == null) {
      this.recorder = new SecretString(this.placementId, this.adUnitId, this.rewardName);
    }
    this.recorder.setCodeId2("");
  }
}
