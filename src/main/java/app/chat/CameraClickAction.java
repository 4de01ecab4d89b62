/*
 * Handles a tap on the composer's camera entry. It bumps an attempt counter and logs the tap, then
 * either stops early, sends a limit message, or hands a new CameraLaunchAction to
 * scheduleComposerLaunch. The captured MutableState cells are shared with the ChatScreenKt
 * helpers. The launch action also receives the draft list, picker, load and pending-URI cells. The
 * steps run in a fixed order: count and log, then the blocked-attachment check, then
 * closePlusSheet, then the ten-draft limit check.
 */
package app.chat;

import android.content.Context;

import java.util.List;

import androidx.lifecycle.LifecycleOwner;
import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class CameraClickAction implements Function0<Object> {
    public final MutableState $attachState;
    /**
     * Holds an Integer that invoke raises by one on every tap, so the first tap logs attempt=1.
     * That same number is passed to every helper and to the launch action for that tap.
     */
    public final MutableState $attemptCount$delegate;
    public final MutableState $cameraSheet;
    /**
     * Holds a List whose size is the only thing read here; it is compared against the fixed
     * maximum of 10.
     */
    public final MutableState $draftList$delegate;
    public final MutableState $errorState;
    public final MutableState $gallerySheet;
    public final MutableState $loadState;
    public final MutableState $pendingCameraUri;
    public final MutableState $pickerState;
    /**
     * Only tested against null: any non-null value counts as open, both in the logs and in the
     * flag handed to scheduleComposerLaunch.
     */
    public final MutableState $plusSheetOpen$delegate;
    public final MutableState $quotaState;
    public final CoroutineScope $scope;
    public final String $sessionId;
    public final SessionController $viewModel;
    public final Context context;
    /**
     * Sent through the view model as a message when 10 or more drafts already exist.
     */
    public final String limitMessage;
    public final LifecycleOwner lifecycleOwner;

    /**
     * Stores the same MutableState objects it is given, so invoke reads their values at tap time,
     * not at construction time.
     */
    public CameraClickAction(SessionController viewModel, String limitMessage, MutableState attemptCount, MutableState plusSheetOpen, MutableState draftList, MutableState attachState, MutableState loadState, MutableState errorState, MutableState quotaState, MutableState pickerState, MutableState cameraSheet, MutableState gallerySheet, LifecycleOwner lifecycleOwner, Context context, String sessionId, MutableState pendingCameraUri, CoroutineScope scope) {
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
        // The counter is read and written before any check, so even a tap that is later rejected
        // consumes an attempt number. A non-Number value in the cell would fail the cast here.
        int iIntValue = ((Number) this.$attemptCount$delegate.getValue()).intValue() + 1;
        int i = iIntValue;
        this.$attemptCount$delegate.setValue(Integer.valueOf(iIntValue));
        // Captured before closePlusSheet runs, so the wasOpen value logged later reflects the
        // sheet at tap time.
        boolean z = this.$plusSheetOpen$delegate.getValue() != null;
        AppLogger.INSTANCE.logApp("composer_camera_click attempt=" + i + " plusOpen=" + z + " draftCount=" + ((List) this.$draftList$delegate.getValue()).size() + " maxCount=10");
        // When the shared blocked-attachment check returns true, the sheet is closed with true and
        // neither the limit message nor a launch follows.
        if (ChatScreenKt.logBlockedAttachment(this.$attachState, this.$loadState, this.$errorState, this.$quotaState, this.$pickerState, "camera", i)) {
            ChatScreenKt.closePlusSheet(this.$viewModel, this.$plusSheetOpen$delegate, this.$cameraSheet, this.$gallerySheet, true);
            return Unit.INSTANCE;
        }
        // True only while fewer than 10 drafts exist: with 9 drafts a launch is scheduled, with 10
        // the limit path runs. The same flag is the last argument to closePlusSheet, so that call
        // differs between the two paths.
        boolean z2 = ((List) this.$draftList$delegate.getValue()).size() < 10;
        ChatScreenKt.closePlusSheet(this.$viewModel, this.$plusSheetOpen$delegate, this.$cameraSheet, this.$gallerySheet, z2);
        AppLogger.INSTANCE.logApp("composer_camera_close_plus_sheet attempt=" + i + " wasOpen=" + z);
        if (!z2) {
            // The draft count is read again from the state here rather than reused from the
            // earlier log line.
            AppLogger.INSTANCE.logApp("composer_camera_blocked attempt=" + i + " reason=image_limit draftCount=" + ((List) this.$draftList$delegate.getValue()).size() + " maxCount=10");
            this.$viewModel.sendMessage(this.limitMessage);
        } else {
            // A fresh launch action is built per tap and carries the attempt number. It is passed
            // to scheduleComposerLaunch together with the plus-open flag captured at tap time.
            CameraLaunchAction cameraLaunchAction = new CameraLaunchAction(this.lifecycleOwner, i, this.context, this.$attachState, this.$viewModel, this.$sessionId, this.$loadState, this.$draftList$delegate, this.$pickerState, this.$pendingCameraUri);
            ChatScreenKt.scheduleComposerLaunch(this.$scope, this.$attachState, this.$plusSheetOpen$delegate, "camera", i, z, cameraLaunchAction);
        }
        return Unit.INSTANCE;
    }
}
