/*
 * Projection callback that tells the recording service to stop, with the reason projection_stop,
 * when the system ends the media projection.
 */
package app.feedback2;

import android.media.projection.MediaProjection;

import com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final ScreenRecordingForegroundService service;

    public ProjectionStopCallback(ScreenRecordingForegroundService screenRecordingForegroundService) {
        this.service = screenRecordingForegroundService;
    }

    @Override // android.media.projection.MediaProjection.Callback
    public final void onStop() {
        int defaultFlags = ScreenRecordingForegroundService.DEFAULT_FLAGS;
        this.service.stopRecording("projection_stop", false);
    }
}
