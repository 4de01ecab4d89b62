/*
 * Click handler for the chat composer with two modes fixed by the constructor used: classId 0
 * handles the photo button, classId 1 handles back navigation from the new task screen. Both modes
 * share the same fields, and the six Object fields hold different types per mode, so invoke casts
 * them back to what its mode stored. The photo mode counts attempts, logs, and either closes the
 * plus sheet or schedules the picker launch through ChatScreenKt. The back mode resets composer
 * state, closes pickers, logs whether a draft exists and then calls the captured update callback.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;
import app.diagnostics.AppLogger;
import app.cytalio.PhotoLaunchAction;
import java.util.List;
import kotlin.jvm.functions.Function0;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.collections.MapsKt;
import androidx.compose.runtime.MutableState;

public final class ComposerPhotoAction implements Function0 {
    /**
     * 0 selects the photo-button branch and 1 the back-navigation branch; the value is set by
     * whichever constructor ran.
     */
    public final int classId;
    public final SessionController $this_ChatScreen;
    public final String $draft;
    public final MutableState $composerLaunchAttempt;
    public final MutableState $this_composerMoreSheet;
    public final MutableState $draftImages;
    public final MutableState $showPhotoPicker;
    public final MutableState $showFileModal;
    public final MutableState $showCamera;
    public final MutableState $showEnvPicker;
    public final MutableState $showModelPicker;
    // The captures below hold different types depending on classId.
    public final Object $draftsSnapshot;
    public final Object $updateProject;
    public final Object $drafts;
    public final Object $this_sendMessage;
    public final Object $vm;
    public final Object $scope;

    /**
     * Photo-button constructor: the Object fields receive two more MutableStates, a second String,
     * a MutableState, an ActivityResultLauncher and a CoroutineScope, in that order.
     */
    public ComposerPhotoAction(SessionController sessionController, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, String str2, MutableState mutableState11, ActivityResultLauncher launcher, CoroutineScope coroutineScope) {
        this.classId = 0;
        this.$this_ChatScreen = sessionController;
        this.$draft = str;
        this.$composerLaunchAttempt = mutableState;
        this.$this_composerMoreSheet = mutableState2;
        this.$draftImages = mutableState3;
        this.$showPhotoPicker = mutableState4;
        this.$showFileModal = mutableState5;
        this.$showCamera = mutableState6;
        this.$showEnvPicker = mutableState7;
        this.$showModelPicker = mutableState8;
        this.$draftsSnapshot = mutableState9;
        this.$updateProject = mutableState10;
        this.$drafts = str2;
        this.$this_sendMessage = mutableState11;
        this.$vm = launcher;
        this.$scope = coroutineScope;
    }

    /**
     * Back-navigation constructor: the Object fields receive two lists, a callback, the host
     * state, an EnvironmentViewModel and a SessionHolder, and $composerLaunchAttempt is later
     * written with a Boolean rather than a count.
     */
    public ComposerPhotoAction(SessionController sessionController, String str, List list, List list2, Function0 function0, MutableState mutableState, ConversationComposerHostState conversationComposerHostState, MutableState mutableState2, EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.classId = 1;
        this.$this_ChatScreen = sessionController;
        this.$draft = str;
        this.$drafts = list;
        this.$draftsSnapshot = list2;
        this.$updateProject = function0;
        this.$composerLaunchAttempt = mutableState;
        this.$this_sendMessage = conversationComposerHostState;
        this.$this_composerMoreSheet = mutableState2;
        this.$vm = environmentViewModel;
        this.$scope = sessionHolder;
        this.$draftImages = mutableState3;
        this.$showPhotoPicker = mutableState4;
        this.$showFileModal = mutableState5;
        this.$showCamera = mutableState6;
        this.$showEnvPicker = mutableState7;
        this.$showModelPicker = mutableState8;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                // Photo button in the composer.
                MutableState sheetState = (MutableState) this.$draftsSnapshot;
                MutableState sheetState2 = (MutableState) this.$updateProject;
                String str = (String) this.$drafts;
                MutableState mutableState = (MutableState) this.$this_sendMessage;
                ActivityResultLauncher launcher = (ActivityResultLauncher) this.$vm;
                CoroutineScope coroutineScope = (CoroutineScope) this.$scope;
                MutableState attemptState = this.$composerLaunchAttempt;
                // The counter is bumped before anything else so every log line of this tap shares
                // one attempt number; a stored 2 becomes 3.
                int attempt = ((Number) attemptState.getValue()).intValue() + 1;
                attemptState.setValue(Integer.valueOf(attempt));
                MutableState plusSheet = this.$this_composerMoreSheet;
                // Records whether the plus sheet had a value before this tap, for the logs and for
                // the launch scheduler.
                boolean wasOpen = plusSheet.getValue() != null;
                MutableState draftImages = this.$draftImages;
                AppLogger.INSTANCE.logApp("composer_photo_click attempt=" + attempt + " plusOpen=" + wasOpen + " draftCount=" + ((List) draftImages.getValue()).size() + " maxCount=10");
                // When another attachment surface blocks the photo picker, the sheet is closed
                // with true and no picker is scheduled.
                boolean blocked = ChatScreenKt.logBlockedAttachment(this.$showPhotoPicker, this.$showFileModal, this.$showCamera, this.$showEnvPicker, this.$showModelPicker, "photo", attempt);
                SessionController controller = this.$this_ChatScreen;
                if (blocked) {
                    ChatScreenKt.closePlusSheet(controller, plusSheet, sheetState, sheetState2, true);
                } else {
                    // The draft holds at most 10 images: with 9 images canPick is true and the
                    // picker is scheduled, with 10 it is false.
                    boolean canPick = ((List) draftImages.getValue()).size() < 10;
                    // canPick is handed to closePlusSheet, so its last argument differs between
                    // the limit case and the normal case.
                    ChatScreenKt.closePlusSheet(controller, plusSheet, sheetState, sheetState2, canPick);
                    AppLogger.INSTANCE.logApp("composer_photo_close_plus_sheet attempt=" + attempt + " wasOpen=" + wasOpen);
                    String draft = this.$draft;
                    if (!canPick) {
                        AppLogger.INSTANCE.logApp("composer_photo_blocked attempt=" + attempt + " reason=image_limit draftCount=" + ((List) draftImages.getValue()).size() + " maxCount=10");
                        // When the image limit is hit, the limit message is shown instead of
                        // opening the picker.
                        controller.sendMessage(draft);
                    } else {
                        // The picker is not opened directly here: PhotoLaunchAction carries the
                        // attempt, controller, draft, images and launcher, and
                        // scheduleComposerLaunch receives it together with the coroutine scope.
                        ChatScreenKt.scheduleComposerLaunch(coroutineScope, this.$showPhotoPicker, plusSheet, "photo", attempt, wasOpen, new PhotoLaunchAction(attempt, controller, draft, str, draftImages, this.$showCamera, mutableState, this.$showPhotoPicker, launcher));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Back navigation from the new task screen.
                List drafts = (List) this.$drafts;
                List draftsSnapshot = (List) this.$draftsSnapshot;
                Function0 updateProject = (Function0) this.$updateProject;
                ConversationComposerHostState hostState = (ConversationComposerHostState) this.$this_sendMessage;
                EnvironmentViewModel environmentViewModel = (EnvironmentViewModel) this.$vm;
                SessionHolder sessionHolder = (SessionHolder) this.$scope;
                // Sets the flag, clears the plus sheet and tells the host the conversation page is
                // being left before any picker is closed.
                this.$composerLaunchAttempt.setValue(Boolean.TRUE);
                this.$this_composerMoreSheet.setValue(null);
                hostState.getOnLeaveConversationPage().invoke();
                SessionController sessionController = this.$this_ChatScreen;
                // The environment picker is closed with true as its last flag, then the GitHub
                // picker is closed using two further states.
                ComposerScreenKt.closeEnvironmentPicker(environmentViewModel, sessionHolder, sessionController, this.$draftImages, this.$showPhotoPicker, this.$showFileModal, this.$showCamera, true);
                ComposerScreenKt.closeGitHubPicker(this.$showEnvPicker, this.$showModelPicker);
                // A draft counts as present if the text is not blank or either list is non-empty;
                // blank text with one entry in drafts logs has_draft=true.
                Boolean hasDraft = Boolean.valueOf(!kotlin.text.StringsKt.isBlank(this.$draft) || !drafts.isEmpty() || !draftsSnapshot.isEmpty());
                sessionController.logTaskEvent("new_task_back_tapped", MapsKt.mapOf(new Pair("has_draft", hasDraft)));
                // The captured callback runs last, after the event has been logged.
                updateProject.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
