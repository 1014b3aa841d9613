package unnamed;

public class ListenerNotifier {
    /**
     * Forwards a no-ad code and reason to the listener, doing nothing when it is null.
     */
    public static void notifyNoAd(AdNoAdListener listener, int code, String reason) {
        if (listener == null) {
            return;
        }
        listener.onNoAd(code, reason);
    }
}
