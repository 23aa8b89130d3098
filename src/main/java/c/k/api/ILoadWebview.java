package c.k.api;

/**
 * The host's side of an interactive ad's page: told which page of the ad's WebView to load.
 */
public interface ILoadWebview {
   void load(int index);
}
