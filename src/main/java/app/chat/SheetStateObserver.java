/*
 * Lifecycle observer for a resource sheet. On resume it marks the sheet visible. On pause it hides
 * the sheet, keeps the draft for a new editable request, stores a fresh pending window, clears the
 * result, selection, error and overlay states, and releases the saver entry for its key. All of
 * these states are shared with whoever built the observer, so the values written here show up
 * there. Events other than resume and pause change nothing.
 */
package app.chat;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.model.VmResourceRequest;
import androidx.compose.runtime.MutableState;

public final class SheetStateObserver implements LifecycleEventObserver {
    public final VmResourceRequest session;
    public final boolean readOnly;
    public final DetailCache saver;
    public final String key;
    public final MutableState visibleState;
    public final MutableState draftText;
    public final MutableState savedDraft;
    public final MutableState pendingEvent;
    public final MutableState lastResult;
    public final MutableState selection;
    public final MutableState error;
    public final MutableState overlay;

    public SheetStateObserver(VmResourceRequest session, boolean readOnly, DetailCache saver, String key, MutableState visibleState, MutableState draftText, MutableState savedDraft, MutableState pendingEvent, MutableState lastResult, MutableState selection, MutableState error, MutableState overlay) {
        this.session = session;
        this.readOnly = readOnly;
        this.saver = saver;
        this.key = key;
        this.visibleState = visibleState;
        this.draftText = draftText;
        this.savedDraft = savedDraft;
        this.pendingEvent = pendingEvent;
        this.lastResult = lastResult;
        this.selection = selection;
        this.error = error;
        this.overlay = overlay;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        androidx.lifecycle.Lifecycle.Event resumeEvent = androidx.lifecycle.Lifecycle.Event.ON_RESUME;
        MutableState visible = this.visibleState;
        if (event == resumeEvent) {
            visible.setValue(Boolean.TRUE);
        }
        if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) {
            VmResourceRequest request = this.session;
            // Keep the typed draft only for a new, editable request
            if ((request != null ? request.getContent() : null) == null && !this.readOnly) {
                String value = (String) draftText.getValue();
                savedDraft.setValue(value);
            }
            visible.setValue(Boolean.FALSE);
            // Each pause stores a new VmChildrenWindow, so the pending event is a different object
            // every time.
            VmChildrenWindow window = new VmChildrenWindow();
            pendingEvent.setValue(window);
            lastResult.setValue(null);
            selection.setValue(null);
            error.setValue(null);
            overlay.setValue(null);
            // release runs on every pause, whichever way the draft branch went.
            saver.release(key);
        }
    }
}
