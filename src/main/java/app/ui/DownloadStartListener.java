/*
 * Adapts a WebView download event to a three-argument callback, forwarding only the URL, MIME type
 * and content length; the user agent and content disposition are dropped.
 */
package app.ui;

import android.webkit.DownloadListener;
import kotlin.jvm.functions.Function3;

public final class DownloadStartListener implements DownloadListener {
    public final Function3 callback;

    public DownloadStartListener(Function3 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        callback.invoke(url, mimeType, contentLength);
    }
}
