package app.ui

import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * The legal page's follow-up after a load (LegalWebViewClient posts it 750 ms after onPageFinished, kind 1): while the
 * view still shows a page, it logs a short DOM snapshot (ready state, title, text length, link and frame counts)
 * through DomSnapshotCallback kind 0, and in debug mode the outline of the body's elements through kind 1.
 */
class DispatchRunnable(
    val view: WebView,
    val tag: String,
    val debugEnabled: Boolean,
    val kind: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (!view.isAttachedToWindow || view.url.isNullOrBlank()) return
        view.evaluateJavascript(SNAPSHOT_SCRIPT, DomSnapshotCallback(0, tag) as ValueCallback<String>)
        if (debugEnabled) {
            view.evaluateJavascript(STRUCTURE_SCRIPT, DomSnapshotCallback(1, tag) as ValueCallback<String>)
        }
    }

    private companion object {
        const val SNAPSHOT_SCRIPT =
            "(function(){var b=document.body;return 'ready='+document.readyState+' title='+document.title.length+" +
                "' text='+(b&&b.innerText?b.innerText.trim().length:0)+' links='+document.links.length+" +
                "' frames='+document.getElementsByTagName('iframe').length;})()"
        const val STRUCTURE_SCRIPT =
            "(function(){var b=document.body;if(!b)return '';var out=[];for(var i=0;i<b.children.length&&i<40;i++)" +
                "{out.push(b.children[i].tagName.toLowerCase());}return out.join(',');})()"
    }
}
