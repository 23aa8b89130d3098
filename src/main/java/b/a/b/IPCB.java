package b.a.b;

import android.webkit.WebView;

/**
 * The bridge to an interactive ad's page: its WebView, and the page to show.
 */
public interface IPCB {
   void ps(int index);

   WebView cw();
}
