/*
 * Callback that receives the list of views produced by a successful ad load.
 */
package unnamed;

import android.view.View;

import java.util.List;

/**
 * 负责处理广告加载到成功
 */
public interface AdSuccessListener extends AdListener4 {
    void onAdSuccess(List<View> adView);
}
