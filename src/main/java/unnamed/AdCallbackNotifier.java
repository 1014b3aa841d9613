/*
 * Static helpers that forward video-ad lifecycle events to a VideoAdListener, returning silently
 * when the listener is null so callers never need their own null check.
 */
package unnamed;

public class AdCallbackNotifier {

    /**
     * The error code and message pass through unchanged; with a null listener the event is
     * dropped, not kept for later.
     */
    public static void notifyNoAd(VideoAdListener listener, int errorCode, String errorMsg) {
        if(listener==null){
            return;
        }
        listener.onNoAd(errorCode, errorMsg);
    }

    public static void notifyVideoPlay(VideoAdListener listener) {
        if(listener==null){
            return;
        }
        listener.onVideoPlay();
    }

    public static void notifyVideoPause(VideoAdListener listener) {
        if(listener==null){
            return;
        }
        listener.onVideoPause();
    }

    public static void notifyVideoComplete(VideoAdListener listener) {
        if(listener==null){
            return;
        }
        listener.onVideoComplete();
    }

    public static void notifyVideoError(VideoAdListener listener) {
        if(listener==null){
            return;
        }
        listener.onVideoError();
    }
}
