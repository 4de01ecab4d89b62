/*
 * Feeds each Choreographer frame to a ScrollFrameTracker, along with the display refresh rate and
 * wall-clock time, then re-posts itself so that once started it fires on every frame.
 */
package app.chat.ui;

import android.view.Choreographer;
import android.view.Display;
import android.view.View;
import kotlin.ResultKt;

public final class FrameTicker implements Choreographer.FrameCallback {
    public final View view;
    public final ScrollFrameTracker listener;
    public final Choreographer choreographer;

    public FrameTicker(View view, ScrollFrameTracker listener, Choreographer choreographer) {
        this.view = view;
        this.listener = listener;
        this.choreographer = choreographer;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        View view = this.view;
        ScrollFrameTracker listener = this.listener;
        Choreographer choreographer = this.choreographer;
        try {
            Display display = view.getDisplay();
            // A view not attached to a display yields a null Display, so the refresh rate is
            // reported as 0.0.
            listener.recordFrame(frameTimeNanos, display != null ? display.getRefreshRate() : 0.0, System.currentTimeMillis());
            choreographer.postFrameCallback(this);
        } catch (Throwable e) {
            // An exception from recordFrame or the re-post is wrapped into a discarded failure
            // value. The callback is then not re-posted, so ticking stops.
            ResultKt.createFailure(e);
        }
    }
}
