/*
 * Forwards a granted or denied result to a RewardVerifier built from the constructor's arguments:
 * granted calls onRetry and denied calls onAbort.
 */
package unnamed;

import android.content.Context;

import com.lb.lbsdk.ad.LbSerVerificationOptions;

/**
 * 鉴权代理类，负责将回调转发到具体执行层。
 */
public class VerificationProxy implements ActionCallback {
    
    private RetryCallback delegate;
    
    public VerificationProxy(Context context, String adId, String keyword, String deviceInfo, LbSerVerificationOptions options, AdConfig config) {
        // All arguments go straight to the verifier, and the proxy keeps no other state.
        delegate = new RewardVerifier(context, adId, keyword, deviceInfo, options, config);
    }
    
    @Override
    public void onGranted() {
        if (null == delegate) {
            return;
        }
        
        delegate.onRetry();
    }
    
    @Override
    public void onDenied() {
        if (null == delegate) {
            return;
        }
        
        delegate.onAbort();
    }
}
