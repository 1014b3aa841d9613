/*
 * Listener contract that adds delivery of ad views and video playback events to AdListener4.
 */
package unnamed;

import android.view.View;

import java.util.List;

public interface VideoAdListener2 extends AdListener4 {
    void onAdSuccess(List<View> list);

    void onVideoPlay();

    void onVideoPause();

    void onVideoError();

    void onVideoComplete();
}
