package c.k.api;

/**
 * The host's listener of an interactive ad.
 */
public interface IInteractiveListener {
   void onInteractiveLoadFail(String slotId, NetAdError error);
}
