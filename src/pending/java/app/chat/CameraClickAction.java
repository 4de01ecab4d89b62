package app.chat;

import android.content.Context;

import java.util.List;

import Bd.B_2;
import O0.a0_2;
import Vb.r_2;
import androidx.lifecycle.x_2;
import app.diagnostics.AppLogger;
import jc.a_2;

/**
 * Click handler for the composer camera button; increments the attempt counter, logs state, and
 * either blocks, reports the ten-image limit, or schedules the camera launch.
 */
public final class CameraClickAction implements a_2 {
    public final a0_2 $attachState;
    public final a0_2 $attemptCount$delegate;
    public final a0_2 $cameraSheet;
    public final a0_2 $draftList$delegate;
    public final a0_2 $errorState;
    public final a0_2 $gallerySheet;
    public final a0_2 $loadState;
    public final a0_2 $pendingCameraUri;
    public final a0_2 $pickerState;
    public final a0_2 $plusSheetOpen$delegate;
    public final a0_2 $quotaState;
    public final B_2 $scope;
    public final String $sessionId;
    public final SessionController $viewModel;
    public final Context context;
    public final String limitMessage;
    public final x_2 lifecycleOwner;

    public CameraClickAction(SessionController viewModel, String limitMessage, a0_2 attemptCount, a0_2 plusSheetOpen, a0_2 draftList, a0_2 attachState, a0_2 loadState, a0_2 errorState, a0_2 quotaState, a0_2 pickerState, a0_2 cameraSheet, a0_2 gallerySheet, x_2 lifecycleOwner, Context context, String sessionId, a0_2 pendingCameraUri, B_2 scope) {
        this.$viewModel = viewModel;
        this.limitMessage = limitMessage;
        this.$attemptCount$delegate = attemptCount;
        this.$plusSheetOpen$delegate = plusSheetOpen;
        this.$draftList$delegate = draftList;
        this.$attachState = attachState;
        this.$loadState = loadState;
        this.$errorState = errorState;
        this.$quotaState = quotaState;
        this.$pickerState = pickerState;
        this.$cameraSheet = cameraSheet;
        this.$gallerySheet = gallerySheet;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.$sessionId = sessionId;
        this.$pendingCameraUri = pendingCameraUri;
        this.$scope = scope;
    }

    @Override
    public final Object invoke() {
        // Counter is stored before logging so every log line of this click carries the same
        // attempt number.
        int iIntValue = ((Number) this.$attemptCount$delegate.getValue()).intValue() + 1;
        int i = iIntValue;
        this.$attemptCount$delegate.setValue(Integer.valueOf(iIntValue));
        boolean z = this.$plusSheetOpen$delegate.getValue() != null;
        AppLogger.logApp("composer_camera_click attempt=" + i + " plusOpen=" + z + " draftCount=" + ((List) this.$draftList$delegate.getValue()).size() + " maxCount=10");
        // If another attachment flow blocks this one, the plus sheet is closed and nothing else
        // happens.
        if (ChatScreenKt.logBlockedAttachment(this.$attachState, this.$loadState, this.$errorState, this.$quotaState, this.$pickerState, "camera", i)) {
            ChatScreenKt.closePlusSheet(this.$viewModel, this.$plusSheetOpen$delegate, this.$cameraSheet, this.$gallerySheet, true);
            return r_2.a;
        }
        // Camera is allowed only while fewer than 10 drafts exist; at 10 the launch is refused.
        boolean z2 = ((List) this.$draftList$delegate.getValue()).size() < 10;
        // The same flag is passed when closing the sheet, so closing differs between an allowed
        // and a refused launch.
        ChatScreenKt.closePlusSheet(this.$viewModel, this.$plusSheetOpen$delegate, this.$cameraSheet, this.$gallerySheet, z2);
        AppLogger.logApp("composer_camera_close_plus_sheet attempt=" + i + " wasOpen=" + z);
        if (!z2) {
            AppLogger.logApp("composer_camera_blocked attempt=" + i + " reason=image_limit draftCount=" + ((List) this.$draftList$delegate.getValue()).size() + " maxCount=10");
            // At the limit the limit message is sent through the view model instead of opening the
            // camera.
            this.$viewModel.sendMessage(this.limitMessage);
        } else {
            CameraLaunchAction cameraLaunchAction = new CameraLaunchAction(this.lifecycleOwner, i, this.context, this.$attachState, this.$viewModel, this.$sessionId, this.$loadState, this.$draftList$delegate, this.$pickerState, this.$pendingCameraUri);
            // Launch is deferred through the scope rather than run inline, passing whether the
            // sheet was open.
            ChatScreenKt.scheduleComposerLaunch(this.$scope, this.$attachState, this.$plusSheetOpen$delegate, "camera", i, z, cameraLaunchAction);
        }
        return r_2.a;
    }
}
