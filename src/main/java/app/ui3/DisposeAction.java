/*
 * Cleanup returned from a DisposableEffect, releasing whatever the given state holds when the
 * effect leaves composition; mode selects the kind of resource. Modes 0 and 1 cancel a held Job,
 * and mode 4 cancels it and also clears the state. Mode 2 destroys a BridgeWebView, mode 3 deletes
 * a TempFile's file, and mode 5 writes back a copy of the ComposerState with its version raised by
 * one. Any other mode unregisters a web view from PlanFetchState's live views, stops, clears and
 * destroys it, then nulls the state. Every branch except 5 tolerates a null value; mode 5 reads
 * fields of the current value directly.
 */
package app.ui3;

import java.io.File;
import app.voice.text.BridgeWebView;
import app.voice.text.PlanFetchState;
import app.widgets.ComposerState;
import app.widgets.TempFile;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class DisposeAction implements DisposableEffectResult {
    public final int mode;
    public final MutableState state;

    public DisposeAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                {
                    Job job = (Job) this.state.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
            case 1:
                {
                    Job job = (Job) this.state.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
            case 4:
                {
                    MutableState state = this.state;
                    Job job = (Job) state.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    state.setValue(null);
                    return;
                }
            case 2:
                {
                    BridgeWebView webView = (BridgeWebView) this.state.getValue();
                    if (webView != null) {
                        webView.destroy();
                    }
                    return;
                }
            case 3:
                {
                    TempFile tempFile = (TempFile) this.state.getValue();
                    if (tempFile != null) {
                        File file = tempFile.file;
                        if (file != null) {
                            // The boolean result of delete is not checked, so a file that cannot
                            // be removed is left silently.
                            file.delete();
                        }
                    }
                    return;
                }
            case 5:
                {
                    MutableState state = this.state;
                    ComposerState current = (ComposerState) state.getValue();
                    // Example: version 7 becomes 8, and the current content is carried into the
                    // copy.
                    long version = current.version + 1L;
                    state.setValue(ComposerState.copy(current, null, null, current.content, null, version, null,
                            null, 391));
                    return;
                }
            default:
                {
                    MutableState state = this.state;
                    BridgeWebView webView = (BridgeWebView) state.getValue();
                    if (webView != null) {
                        // Removal from the live-view collection is synchronized on that same
                        // collection and happens before the view is stopped and destroyed.
                        synchronized (PlanFetchState.INSTANCE.getLiveViews()) { PlanFetchState.INSTANCE.getLiveViews().remove(webView); }
                        webView.stopLoading();
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.destroy();
                    }
                    state.setValue(null);
                    return;
                }
        }
    }
}
