/*
 * Turns a large snapshot of chat-composer inputs into the state, callbacks and style for one
 * Compose call, `ChatButtons.homeInputPanel`, plus an overlay lambda. `voiceMode` chooses the
 * source of most values. When it is true they come from `voiceController`, `voiceDraft`,
 * `voiceConfig` and `voiceSession`. Otherwise they come from `model` and the plain fields. Each
 * callback that `invoke` builds is kept in the composer's remembered slots and rebuilt only when
 * the inputs it is keyed on change. The sequence of `startReplaceGroup`, `rememberedValue` and
 * `changed` calls therefore has to stay the same from one recomposition to the next.
 */
package app.chat;

import app.actions.PanelToggleAction;
import app.callbacks.CapturingAction;
import app.callbacks.MethodReferenceAction;
import app.callbacks.StateAction;
import app.common.StaticAction;
import app.draft.DraftTextCallback;
import app.model.AvailableModel;
import app.speech.VoiceSupport;
import app.voice4.RealtimeVoiceSession;
import app.voice.VoiceConfig;
import app.voice.VoiceController;
import app.voice4.VoiceDraft;
import app.voice.VoiceTheme;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KFunction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * A composable body run as a two-argument function of `(Composer, change flags)`. It holds every
 * input as an immutable field and reads them again on each composition pass.
 */
public final class ChatScreenContent implements Function2 {
    public final ComposerModel model;
    public final boolean voiceMode;
    public final VoiceDraft voiceDraft;
    public final boolean canSend;
    public final boolean inputEnabled;
    public final VoiceConfig voiceConfig;
    public final boolean micAvailable;
    public final boolean submitEnabled;
    public final ComposerLayout layout;
    public final boolean attachEnabled;
    public final boolean cameraEnabled;
    public final RealtimeVoiceSession voiceSession;
    public final boolean audioPlaying;
    public final boolean voiceSpeaking;
    public final ComposerMode composerMode;
    public final String text;
    public final String placeholder;
    public final String hint;
    public final boolean autoFocus;
    public final boolean keepFocus;
    public final Object focusKey;
    public final List attachments;
    public final List pendingAttachments;
    /**
     * Must be non-null even outside voice mode, because `invoke` reads its `onCancel` before
     * anything else, including the skip check.
     */
    public final VoiceController voiceController;
    public final boolean voiceHintVisible;
    public final boolean voicePreviewVisible;
    public final boolean voiceOverlayVisible;
    public final Function0 onVoiceToggle;
    public final Function0 onVoiceSend;
    public final Function0 onStopAudio;
    public final Function0 onVoiceClose;
    /**
     * Read as a Boolean in `invoke` to decide whether the plus panel is open, so it must hold a
     * non-null Boolean.
     */
    public final MutableState panelOpenState;
    public final Function1 onTextChange;
    public final Function1 onSend;
    public final Function3 onSendWithAttachments;
    public final Function0 onSubmitted;
    public final Function0 onOpenSettings;
    public final Function0 onModelClick;
    public final Function0 onDismiss;
    public final boolean trackFocus;
    public final ComposerQueueEditingActions menuState;
    public final float paddingStart;
    public final float paddingTop;
    public final float paddingEnd;
    public final float paddingBottom;
    public final float cornerRadius;
    public final float minHeight;
    public final float maxHeight;
    public final boolean showBorder;
    public final Dp textStyle;
    public final float bottomPadding;
    public final Dp placeholderStyle;
    public final PaddingValues background;
    public final float elevation;
    public final float borderWidth;
    /**
     * Unboxed directly to a boolean in `invoke`, so it must hold a non-null Boolean. It is also
     * captured by the submit and send callbacks.
     */
    public final MutableState sendingState;
    public final MutableState focusState;
    public final VoiceTheme voiceTheme;
    public final ComposerToolbarState toolbarState;
    public final ComposerOverlayState overlayState;

    /**
     * Stores each argument as given, with no checks. `invoke` copes with a null `voiceSession`,
     * `voiceConfig`, `onVoiceSend` or `onStopAudio`. It does not cope with a null `model`,
     * `voiceController` or `composerMode`.
     */
    public ChatScreenContent(ComposerModel model, boolean voiceMode, VoiceDraft voiceDraft, boolean canSend,
            boolean inputEnabled, VoiceConfig voiceConfig, boolean micAvailable, boolean submitEnabled,
            ComposerLayout layout, boolean attachEnabled, boolean cameraEnabled, RealtimeVoiceSession voiceSession,
            boolean audioPlaying, boolean voiceSpeaking, ComposerMode composerMode, String text, String placeholder,
            String hint, boolean autoFocus, boolean keepFocus, Object focusKey, List attachments,
            List pendingAttachments, VoiceController voiceController, boolean voiceHintVisible,
            boolean voicePreviewVisible, boolean voiceOverlayVisible, Function0 onVoiceToggle, Function0 onVoiceSend,
            Function0 onStopAudio, Function0 onVoiceClose, MutableState panelOpenState, Function1 onTextChange,
            Function1 onSend, Function3 onSendWithAttachments, Function0 onSubmitted, Function0 onOpenSettings,
            Function0 onModelClick, Function0 onDismiss, boolean trackFocus, ComposerQueueEditingActions menuState,
            float paddingStart, float paddingTop, float paddingEnd, float paddingBottom, float cornerRadius,
            float minHeight, float maxHeight, boolean showBorder, Dp textStyle, float bottomPadding,
            Dp placeholderStyle, PaddingValues background, float elevation, float borderWidth,
            MutableState sendingState, MutableState focusState, VoiceTheme voiceTheme, ComposerToolbarState toolbarState,
            ComposerOverlayState overlayState) {
        this.model = model;
        this.voiceMode = voiceMode;
        this.voiceDraft = voiceDraft;
        this.canSend = canSend;
        this.inputEnabled = inputEnabled;
        this.voiceConfig = voiceConfig;
        this.micAvailable = micAvailable;
        this.submitEnabled = submitEnabled;
        this.layout = layout;
        this.attachEnabled = attachEnabled;
        this.cameraEnabled = cameraEnabled;
        this.voiceSession = voiceSession;
        this.audioPlaying = audioPlaying;
        this.voiceSpeaking = voiceSpeaking;
        this.composerMode = composerMode;
        this.text = text;
        this.placeholder = placeholder;
        this.hint = hint;
        this.autoFocus = autoFocus;
        this.keepFocus = keepFocus;
        this.focusKey = focusKey;
        this.attachments = attachments;
        this.pendingAttachments = pendingAttachments;
        this.voiceController = voiceController;
        this.voiceHintVisible = voiceHintVisible;
        this.voicePreviewVisible = voicePreviewVisible;
        this.voiceOverlayVisible = voiceOverlayVisible;
        this.onVoiceToggle = onVoiceToggle;
        this.onVoiceSend = onVoiceSend;
        this.onStopAudio = onStopAudio;
        this.onVoiceClose = onVoiceClose;
        this.panelOpenState = panelOpenState;
        this.onTextChange = onTextChange;
        this.onSend = onSend;
        this.onSendWithAttachments = onSendWithAttachments;
        this.onSubmitted = onSubmitted;
        this.onOpenSettings = onOpenSettings;
        this.onModelClick = onModelClick;
        this.onDismiss = onDismiss;
        this.trackFocus = trackFocus;
        this.menuState = menuState;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.cornerRadius = cornerRadius;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.showBorder = showBorder;
        this.textStyle = textStyle;
        this.bottomPadding = bottomPadding;
        this.placeholderStyle = placeholderStyle;
        this.background = background;
        this.elevation = elevation;
        this.borderWidth = borderWidth;
        this.sendingState = sendingState;
        this.focusState = focusState;
        this.voiceTheme = voiceTheme;
        this.toolbarState = toolbarState;
        this.overlayState = overlayState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The low two bits of this value report whether the parent's inputs changed. Only the
        // pattern 2 combined with a skipping composer lets the whole body be bypassed.
        int changedFlags = ((Number) obj2).intValue();
        VoiceController voiceController = this.voiceController;
        // Read before the skip check, so it is fetched on every call. Voice mode uses it both for
        // disconnect and for hold-cancel.
        Function0 voiceCancel = voiceController.onCancel;
        // Nothing changed and the composer may skip: jump to the end of the group.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ComposerModel model = this.model;
            ComposerInputSelectionRequest inputField = model.inputField;
            RecordingStateMachine holdState = model.holdState;
            Integer editingIndex = model.editingIndex;
            boolean voiceMode = this.voiceMode;
            // In voice mode the input field and its selection are replaced by null. The unfiltered
            // `selection` is still passed in a later position of `ComposerInputState`.
            ComposerInputSelectionRequest visibleInputField = !voiceMode ? inputField : null;
            TextFieldStateHolder selection = model.selection;
            TextFieldStateHolder visibleSelection = !voiceMode ? selection : null;
            VoiceDraft voiceDraft = this.voiceDraft;
            // In voice mode sending depends on whether the draft can send; otherwise it uses the
            // `canSend` field.
            boolean sendEnabled = voiceMode ? voiceDraft.canSend() : this.canSend;
            boolean inputEnabled = this.inputEnabled;
            boolean enabled;
            // Input is disabled only when `inputEnabled` is false and voice mode is off. Voice
            // mode always enables it.
            if (!inputEnabled && !voiceMode) {
                enabled = false;
            } else {
                enabled = true;
            }
            VoiceConfig voiceConfig = this.voiceConfig;
            boolean micVisible;
            // The mic shows only when it is ready and `editingIndex` is null. Readiness means
            // `VoiceSupport.isMicReady` in voice mode and `micAvailable` otherwise. For example,
            // voice mode with a ready mic but `editingIndex` = 2 gives false.
            if ((voiceMode ? VoiceSupport.isMicReady(voiceConfig) : this.micAvailable) && editingIndex == null) {
                micVisible = true;
            } else {
                micVisible = false;
            }
            boolean submitEnabled = this.submitEnabled;
            // The submit button is never shown in voice mode, whatever `submitEnabled` says.
            boolean submitVisible = submitEnabled && inputEnabled && !voiceMode;
            ComposerLayout layout = this.layout;
            // Voice mode forces the non-compact input even when the layout is compact.
            // `compactLayout` below keeps the raw value for the style.
            boolean compact = layout.compact && !voiceMode;
            // Voice mode turns attach on regardless of `attachEnabled`. Both this and the camera
            // flag still go false whenever `editingIndex` is non-null.
            boolean attachVisible = (this.attachEnabled || voiceMode) && editingIndex == null;
            boolean cameraVisible = (cameraEnabled || voiceMode) && editingIndex == null;
            MutableState sendingState = this.sendingState;
            boolean sending = (Boolean) sendingState.getValue();
            RealtimeVoiceSession voiceSession = this.voiceSession;
            boolean audioPlaying;
            // In voice mode a null session counts as not playing; outside it the field is used as
            // given.
            if (voiceMode) {
                if (voiceSession != null && voiceSession.isAudioPlaying()) {
                    audioPlaying = true;
                } else {
                    audioPlaying = false;
                }
            } else {
                audioPlaying = this.audioPlaying;
            }
            boolean speaking;
            // Voice mode reads `speaking` from the config, and a null config gives false.
            if (voiceMode) {
                if (voiceConfig != null && voiceConfig.speaking) {
                    speaking = true;
                } else {
                    speaking = false;
                }
            } else {
                speaking = this.voiceSpeaking;
            }
            ComposerMode composerMode = this.composerMode;
            boolean locked = composerMode.locked;
            boolean readOnly = composerMode.readOnly;
            // The lock affects input only outside voice mode. `readOnly`, by contrast, gates
            // attachments, permissions and hold-to-talk in both modes.
            boolean lockedInput = locked && !voiceMode;
            String hint = this.hint;
            String text = this.text;
            String placeholder = this.placeholder;
            // The literal `false` arguments are fixed for this screen and are not derived from any
            // input.
            ComposerInputState inputState = new ComposerInputState(text, sendEnabled, enabled, micVisible,
                    submitVisible, attachVisible, cameraVisible, audioPlaying, lockedInput, speaking, placeholder,
                    compact, hint, sending, false, visibleInputField, visibleSelection, selection, false, false, false);
            PlusSheetDestination renderedDestination = model.renderedPlusSheetDestination;
            boolean sheetSection;
            // True only for the four destinations listed. This enum must be non-null, because a
            // Java switch on a null enum throws `NullPointerException`.
            switch (renderedDestination) {
                case Model:
                case Mode:
                case IdeMode:
                case GitHubSource:
                    sheetSection = true;
                    break;
                default:
                    sheetSection = false;
                    break;
            }
            int suppressionKey = model.plusSheetKeyboardRestoreSuppressionKey;
            int restoreKey = model.plusSheetKeyboardRestoreRequestKey;
            boolean restoreKeyboard = model.restoreKeyboardAfterVoiceInput;
            boolean restorePriorFocus = model.restoreOnlyPriorInputFocusAfterSheet;
            boolean inputHostActive = model.inputHostActive;
            Function0 ownsIme = model.ownsIme;
            boolean imeHandoff = model.imeHandoff;
            boolean autoFocus = this.autoFocus;
            boolean keepFocus = this.keepFocus;
            Object focusKey = this.focusKey;
            // Bundles the sheet flag, the keyboard-restore keys and the IME hand-off values from
            // the model with this screen's own focus settings.
            ComposerFocusPolicy focusPolicy = new ComposerFocusPolicy(sheetSection, suppressionKey, restoreKey,
                    autoFocus, keepFocus, restoreKeyboard, restorePriorFocus, focusKey, inputHostActive, ownsIme,
                    imeHandoff);
            // Short-circuit order matters: `canAttachFiles.invoke()` is called only when the
            // composer is not read-only and `editingIndex` is null. Unlike images, files are also
            // blocked while `attachmentProcessing` is true.
            boolean canAttachFiles = !readOnly && editingIndex == null && (Boolean) model.canAttachFiles.invoke()
                    && !model.attachmentProcessing;
            boolean canAttachImages = !readOnly && editingIndex == null && (Boolean) model.canAttachImages.invoke();
            ConversationAttachmentPreparationState preparationState = model.attachmentPreparationState;
            boolean ideAttachments = model.ideComposer && model.attachmentsEnabled;
            // In voice mode the list holds the draft's image, or is empty when `getImage()`
            // returns null; the `attachments` field is ignored.
            List attachmentList = voiceMode ? CollectionsKt.listOfNotNull(voiceDraft.getImage()) : this.attachments;
            List pendingAttachments = this.pendingAttachments;
            ComposerAttachmentState attachmentState = new ComposerAttachmentState(false, attachmentList,
                    pendingAttachments, canAttachFiles, canAttachImages, preparationState, null, false,
                    ideAttachments);
            // Status always shows outside voice mode. In voice mode it shows only when a non-null
            // config reports connected.
            boolean showStatus = !voiceMode || (voiceConfig != null && voiceConfig.connected);
            boolean modelPickerVisible = model.modelPickerEnabled && !readOnly;
            AvailableModel selectedModel = model.selectedModel;
            boolean showModelLoadingSkeleton = model.showModelLoadingSkeleton;
            PlusSheetDestination plusSheetDestination = model.plusSheetDestination;
            State panelOpenState = this.panelOpenState;
            // The plus sheet counts as open when a destination is set, even if the panel state is
            // false.
            boolean plusSheetOpen = plusSheetDestination != null || (Boolean) panelOpenState.getValue();
            boolean smartTaskEnabled = model.smartTaskEnabled;
            boolean ideSpecEnabled = model.ideSpecEnabled;
            String selectedPermissionMode = model.selectedPermissionMode;
            // The permission mode is passed only when all five conditions hold. For example,
            // `modelLoading` being true alone turns it into null.
            String permissionMode = !readOnly && model.permissionModeSupported && !model.permissionModeLocked
                    && !model.modelLoading && !voiceMode ? selectedPermissionMode : null;
            boolean ideComposer = model.ideComposer;
            ComposerOptionState optionState = new ComposerOptionState(modelPickerVisible, selectedModel,
                    showModelLoadingSkeleton, false, false, false, plusSheetOpen, showStatus, smartTaskEnabled, ideSpecEnabled,
                    permissionMode, ideComposer);
            // Outside voice mode an idle hold state machine overrides the model's voice state with
            // Idle. Voice mode takes the controller's state directly.
            VoiceInputState voiceInputState = voiceMode ? voiceController.state
                    : holdState.getState() == VoiceState.Idle ? VoiceInputState.Idle : model.voiceInputState;
            RecordingStateMachine voiceHoldState = voiceMode ? voiceController.holdState : holdState;
            float voiceLevel = voiceMode ? voiceController.level : model.voiceInputLevel;
            Integer voiceCursorPosition = model.voiceCursorPosition;
            String voicePreviewText = model.voicePreviewText;
            boolean voiceActive = this.voiceMode;
            // Works out to false outside voice mode. In voice mode it is false only when a
            // non-null config reports not connected; a null or connected config gives true.
            boolean voiceDisconnected = voiceActive && !(voiceConfig != null && !voiceConfig.connected);
            boolean voicePreviewVisible = this.voicePreviewVisible;
            boolean voiceOverlayVisible = this.voiceOverlayVisible;
            boolean voiceHintVisible = this.voiceHintVisible;
            ComposerVoiceState voiceState = new ComposerVoiceState(voiceInputState, voiceLevel, voiceHoldState,
                    voiceCursorPosition, voicePreviewText, voiceHintVisible, voiceDisconnected, voiceActive,
                    voicePreviewVisible, voiceOverlayVisible);
            // Groups the five sub-states into the single state object that the panel receives.
            SessionComposerState composerState = new SessionComposerState(inputState, focusPolicy, attachmentState,
                    optionState, voiceState);
            // Each conditional remember sits in its own replace group with a fixed key. This keeps
            // the slot positions of later remembered values the same whichever branch runs.
            composer.startReplaceGroup(1822916611);
            Object empty = Composer.Companion.getEmpty();
            Function0 voiceToggle;
            if (voiceMode) {
                composer.startReplaceGroup(1822917461);
                // The cached `VoiceSessionAction` is reused unless the session instance changed.
                // `Composer.Empty` marks the first composition, when nothing is stored yet.
                boolean sessionChanged = composer.changedInstance(voiceSession);
                Object remembered = composer.rememberedValue();
                if (sessionChanged || remembered == empty) {
                    remembered = new VoiceSessionAction(voiceSession, 1);
                    composer.updateRememberedValue(remembered);
                }
                voiceToggle = (Function0) remembered;
                composer.endReplaceGroup();
            } else {
                // Outside voice mode the caller's toggle is passed straight through without
                // caching.
                voiceToggle = onVoiceToggle;
            }
            composer.endReplaceGroup();
            Function0 modelListener = model.modelListener;
            Function0 permissionListener = model.permissionListener;
            Function1 switchAttachment = voiceMode ? voiceController.onAttachmentSwitch : model.onSwitchAttachment;
            composer.startReplaceGroup(1822932418);
            Function0 permissionAction;
            // A read-only composer gets a `StaticAction` that is remembered once with no keys, so
            // it is never rebuilt.
            if (readOnly) {
                composer.startReplaceGroup(1822933172);
                Object remembered = composer.rememberedValue();
                if (remembered == empty) {
                    remembered = new StaticAction(8);
                    composer.updateRememberedValue(remembered);
                }
                permissionAction = (Function0) remembered;
                composer.endReplaceGroup();
            } else {
                permissionAction = voiceMode ? voiceController.onPermission : model.onVoiceInputPermission;
            }
            composer.endReplaceGroup();
            Function0 connectAction = voiceMode ? voiceController.onConnect : model.onConnectAudio;
            Function0 disconnectAction = voiceMode ? voiceCancel : model.onDisconnectAudio;
            composer.startReplaceGroup(1822946437);
            Function0 holdStart;
            // A read-only composer gets no hold-to-talk start at all. In voice mode the start
            // action is rebuilt only when `voiceController` changes.
            if (readOnly) {
                holdStart = null;
            } else if (voiceMode) {
                composer.startReplaceGroup(1822948391);
                boolean controllerChanged = composer.changed(voiceController);
                Object remembered = composer.rememberedValue();
                if (controllerChanged || remembered == empty) {
                    remembered = new VoiceControllerAction(voiceController, 0);
                    composer.updateRememberedValue(remembered);
                }
                holdStart = (Function0) remembered;
                composer.endReplaceGroup();
            } else {
                holdStart = model.holdToTalkStart;
            }
            composer.endReplaceGroup();
            Function0 holdEnd = voiceMode ? voiceController.onHoldEnd : model.holdToTalkEnd;
            Function0 holdCancel = voiceMode ? voiceCancel : model.holdToTalkCancel;
            Function0 sendSpeechAudio = model.sendSpeechAudio;
            Function0 voiceSend = onVoiceSend;
            // A read-only composer drops the voice-send callback even when one was supplied.
            if (voiceSend == null || readOnly) {
                voiceSend = null;
            }
            composer.startReplaceGroup(1822966123);
            Function0 voiceSendAction;
            if (voiceSend == null) {
                voiceSendAction = null;
            } else {
                composer.startReplaceGroup(-1721626379);
                // Uses non-short-circuit `|` so every `changed` call runs on every pass. Each call
                // reads and stores its own slot, and skipping one would shift the slots that
                // follow.
                boolean sendChanged = composer.changedInstance(model) | composer.changed(voiceController) | composer.changed(voiceSend);
                Object remembered = composer.rememberedValue();
                if (sendChanged || remembered == empty) {
                    remembered = new CapturingAction(model, voiceController, voiceSend, 21);
                    composer.updateRememberedValue(remembered);
                }
                voiceSendAction = (Function0) remembered;
                composer.endReplaceGroup();
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822997702);
            Function0 stopAudio = onStopAudio;
            if (stopAudio == null) {
                // Falls back to a reference to the session's stopAudio().
                KFunction stopAudioReference;
                // With no `onStopAudio` and no session, `stopAudio` stays null.
                if (voiceSession == null) {
                    stopAudioReference = null;
                } else {
                    composer.startReplaceGroup(-1721594985);
                    boolean sessionChanged = composer.changedInstance(voiceSession);
                    Object remembered = composer.rememberedValue();
                    if (sessionChanged || remembered == empty) {
                        // Builds a callable reference bound to this session's `stopAudio()`. It is
                        // cached until the session instance changes.
                        remembered = new MethodReferenceAction(0, voiceSession, RealtimeVoiceSession.class,
                                "stopAudio", "stopAudio()V", 0, 16);
                        composer.updateRememberedValue(remembered);
                    }
                    stopAudioReference = (KFunction) remembered;
                    composer.endReplaceGroup();
                }
                stopAudio = (Function0) stopAudioReference;
            }
            composer.endReplaceGroup();
            Function0 voiceClose = onVoiceClose;
            // Hold, permission, connect, send and stop callbacks are gathered here. The seventh
            // position is always null.
            ComposerVoiceActions voiceActions = new ComposerVoiceActions(holdStart, holdEnd, holdCancel,
                    permissionAction, connectAction, disconnectAction, null, sendSpeechAudio, voiceSendAction,
                    stopAudio, voiceClose);
            composer.startReplaceGroup(1823007211);
            // The panel toggle captures `voiceMode`, `model` and the panel state, so a change in
            // any of them gives a new instance.
            boolean toggleChanged = composer.changed(voiceMode) | composer.changed(panelOpenState) | composer.changedInstance(model);
            Object rememberedToggle = composer.rememberedValue();
            if (toggleChanged || rememberedToggle == empty) {
                rememberedToggle = new PanelToggleAction(voiceMode, model, panelOpenState, 5);
                composer.updateRememberedValue(rememberedToggle);
            }
            Function0 panelToggle = (Function0) rememberedToggle;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1823015158);
            boolean draftAddChanged = composer.changed(voiceMode) | composer.changedInstance(voiceDraft) | composer.changedInstance(model);
            Object rememberedDraftAdd = composer.rememberedValue();
            if (draftAddChanged || rememberedDraftAdd == empty) {
                // Two `DraftCallback` instances share the same keys but differ in their last
                // argument. Each has its own group, so each gets its own slot.
                rememberedDraftAdd = new DraftCallback(voiceMode, voiceDraft, model, 1);
                composer.updateRememberedValue(rememberedDraftAdd);
            }
            Function1 draftAdd = (Function1) rememberedDraftAdd;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1823023412);
            boolean draftRemoveChanged = composer.changed(voiceMode) | composer.changedInstance(voiceDraft) | composer.changedInstance(model);
            Object rememberedDraftRemove = composer.rememberedValue();
            if (draftRemoveChanged || rememberedDraftRemove == empty) {
                rememberedDraftRemove = new DraftCallback(voiceMode, voiceDraft, model, 0);
                composer.updateRememberedValue(rememberedDraftRemove);
            }
            Function1 draftRemove = (Function1) rememberedDraftRemove;
            composer.endReplaceGroup();
            Function1 attachmentAdd = model.onAttachmentAdd;
            Function1 attachmentRemove = model.onAttachmentRemove;
            ComposerAttachmentActions attachmentActions = new ComposerAttachmentActions(null, panelToggle, draftAdd,
                    draftRemove, attachmentAdd, attachmentRemove);
            composer.startReplaceGroup(1822799901);
            // The text callback is rebuilt when the mode, the draft instance or `onTextChange`
            // changes. It decides between draft and caller when it is called.
            boolean textChanged = composer.changed(voiceMode) | composer.changedInstance(voiceDraft);
            Function1 onTextChange = this.onTextChange;
            boolean textCallbackChanged = textChanged | composer.changed(onTextChange);
            Object rememberedText = composer.rememberedValue();
            if (textCallbackChanged || rememberedText == empty) {
                rememberedText = new DraftTextCallback(voiceMode, voiceDraft, onTextChange, 5);
                composer.updateRememberedValue(rememberedText);
            }
            Function1 textCallback = (Function1) rememberedText;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822808269);
            // The submit keys include `text`, so the submit action is rebuilt after every text
            // change. It captures the values current at that moment.
            boolean submitChanged = composer.changed(voiceMode) | composer.changed(submitEnabled) | composer.changedInstance(composerMode)
                    | composer.changedInstance(model);
            Function1 onSend = this.onSend;
            boolean submitInputsChanged = submitChanged | composer.changed(onSend) | composer.changed(onSendWithAttachments)
                    | composer.changedInstance(voiceDraft) | composer.changed(this.text);
            boolean submitAllChanged = composer.changedInstance(voiceSession) | submitInputsChanged | composer.changed(onSubmitted);
            Object rememberedSubmit = composer.rememberedValue();
            if (submitAllChanged || rememberedSubmit == empty) {
                boolean currentVoiceMode = this.voiceMode;
                boolean currentSubmitEnabled = this.submitEnabled;
                Function3 sendWithAttachments = onSendWithAttachments;
                String currentText = this.text;
                RealtimeVoiceSession currentSession = this.voiceSession;
                Function0 submitted = onSubmitted;
                Function1 send = this.onSend;
                // `sendingState` is captured here but is not one of the keys. The callback keeps
                // the instance it was built with.
                rememberedSubmit = new SubmitAction(currentVoiceMode, currentSubmitEnabled, composerMode, model,
                        sendWithAttachments, voiceDraft, currentText, currentSession, submitted, send, sendingState);
                composer.updateRememberedValue(rememberedSubmit);
            }
            Function0 submitAction = (Function0) rememberedSubmit;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822885459);
            boolean modelChanged = composer.changedInstance(model);
            Object rememberedFirstModelAction = composer.rememberedValue();
            if (modelChanged || rememberedFirstModelAction == empty) {
                // The two `ModelAction`s differ only in their second argument. Both are keyed
                // solely on the `model` instance.
                rememberedFirstModelAction = new ModelAction(model, 0);
                composer.updateRememberedValue(rememberedFirstModelAction);
            }
            Function0 firstModelAction = (Function0) rememberedFirstModelAction;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822888336);
            boolean modelChangedAgain = composer.changedInstance(model);
            Object rememberedSecondModelAction = composer.rememberedValue();
            if (modelChangedAgain || rememberedSecondModelAction == empty) {
                rememberedSecondModelAction = new ModelAction(model, 1);
                composer.updateRememberedValue(rememberedSecondModelAction);
            }
            Function0 secondModelAction = (Function0) rememberedSecondModelAction;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822893521);
            boolean modelClickModelChanged = composer.changedInstance(model);
            Function0 onModelClick = this.onModelClick;
            boolean modelClickChanged = modelClickModelChanged | composer.changed(onModelClick);
            Object rememberedModelClick = composer.rememberedValue();
            if (modelClickChanged || rememberedModelClick == empty) {
                rememberedModelClick = new ModelClickAction(model, onModelClick);
                composer.updateRememberedValue(rememberedModelClick);
            }
            Function0 modelClickAction = (Function0) rememberedModelClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822904577);
            boolean trackFocus = this.trackFocus;
            // Keyed only on `trackFocus`. The `focusState` read inside the block is fixed when the
            // callback is first built.
            boolean trackFocusChanged = composer.changed(trackFocus);
            Object rememberedFocus = composer.rememberedValue();
            if (trackFocusChanged || rememberedFocus == empty) {
                MutableState focusState = this.focusState;
                rememberedFocus = new FocusCallback(trackFocus, focusState, 1);
                composer.updateRememberedValue(rememberedFocus);
            }
            Function1 focusCallback = (Function1) rememberedFocus;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822907869);
            // The send action is rebuilt when the model or `onSend` changes. `sendingState` is
            // captured at creation.
            boolean sendActionChanged = composer.changedInstance(model) | composer.changed(onSend);
            Object rememberedSend = composer.rememberedValue();
            if (sendActionChanged || rememberedSend == empty) {
                rememberedSend = new CapturingAction(model, onSend, sendingState, 20);
                composer.updateRememberedValue(rememberedSend);
            }
            Function0 sendAction = (Function0) rememberedSend;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1822914123);
            boolean onSendChanged = composer.changed(onSend);
            Object rememberedSendState = composer.rememberedValue();
            if (onSendChanged || rememberedSendState == empty) {
                // Keyed only on `onSend`, so a new `onSend` gives a new `StateAction`.
                rememberedSendState = new StateAction(onSend, sendingState, 2);
                composer.updateRememberedValue(rememberedSendState);
            }
            Function0 sendStateAction = (Function0) rememberedSendState;
            composer.endReplaceGroup();
            Function0 onOpenSettings = this.onOpenSettings;
            Function0 onDismiss = this.onDismiss;
            ComposerQueueEditingActions menuState = this.menuState;
            // The null arguments leave those action positions unset.
            SessionComposerActions composerActions = new SessionComposerActions(textCallback, submitAction, null,
                    firstModelAction, secondModelAction, onOpenSettings, null, modelClickAction, onDismiss,
                    focusCallback, sendAction, sendStateAction, voiceToggle, modelListener, permissionListener,
                    switchAttachment, voiceActions, attachmentActions, menuState);
            // A voice session that is not connected uses a fixed corner radius.
            float effectiveCornerRadius;
            if (voiceMode) {
                if (!(voiceConfig != null && voiceConfig.connected)) {
                    // For example, voice mode with `voiceConfig` null, or with `connected` false,
                    // gives 20 whatever `cornerRadius` is. When the config is connected, the given
                    // radius is used.
                    effectiveCornerRadius = 20;
                } else {
                    effectiveCornerRadius = cornerRadius;
                }
            } else {
                effectiveCornerRadius = cornerRadius;
            }
            // The given bottom padding is used only when the layout has no `bottomInset`. For
            // example, an inset present with `bottomPadding` 16 gives 0.
            float effectiveBottomPadding = layout.bottomInset == null ? bottomPadding : 0;
            boolean expanded = layout.expanded;
            boolean compactLayout = layout.compact;
            float paddingStart = this.paddingStart;
            float paddingTop = this.paddingTop;
            float paddingEnd = this.paddingEnd;
            float paddingBottom = this.paddingBottom;
            float minHeight = this.minHeight;
            float maxHeight = this.maxHeight;
            boolean showBorder = this.showBorder;
            Dp textStyle = this.textStyle;
            Dp placeholderStyle = this.placeholderStyle;
            PaddingValues background = this.background;
            float elevation = this.elevation;
            float borderWidth = this.borderWidth;
            ComposerStyle style = ComposerStyle.fromJava(paddingStart, paddingTop, paddingEnd, paddingBottom,
                    effectiveCornerRadius, minHeight, maxHeight, showBorder, textStyle, effectiveBottomPadding,
                    placeholderStyle, background, elevation, borderWidth, expanded, compactLayout, null, null, null);
            ComposerToolbarState toolbarState = this.toolbarState;
            ComposerOverlayState overlayState = this.overlayState;
            boolean overlayVoiceMode = this.voiceMode;
            VoiceConfig overlayConfig = this.voiceConfig;
            boolean overlayVisible = this.voiceOverlayVisible;
            MutableState panelState = this.panelOpenState;
            VoiceTheme voiceTheme = this.voiceTheme;
            // The overlay content is wrapped by `rememberComposableLambda`, so the same lambda
            // object is reused and refreshed across recompositions instead of being recreated.
            ChatButtons.homeInputPanel(composerState, composerActions, style, null,
                    ComposableLambdaKt.rememberComposableLambda(-845809657, true, new ComposerOverlayContent(model, overlayVoiceMode, overlayConfig,
                            overlayVisible, voiceDraft, panelState, voiceTheme, toolbarState, overlayState), composer, 54),
                    composer, 24576, 8);
        }
        // Reached both after skipping and after rendering.
        return Unit.INSTANCE;
    }
}
