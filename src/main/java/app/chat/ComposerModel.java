package app.chat;

import app.model.AvailableModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/*
 * Written for ChatScreenContent (the home composer's body), which reads these members and no file
 * held the class; it waits in src/pending/java with that file.
 */

/** What the home composer shows and the callbacks it hands on: input, focus, attachment, option and voice input state. */
public final class ComposerModel {
    public final ComposerInputSelectionRequest inputField;
    public final RecordingStateMachine holdState;
    public final Integer editingIndex;
    public final TextFieldStateHolder selection;
    public final PlusSheetDestination renderedPlusSheetDestination;
    public final int plusSheetKeyboardRestoreSuppressionKey;
    public final int plusSheetKeyboardRestoreRequestKey;
    public final boolean restoreKeyboardAfterVoiceInput;
    public final boolean restoreOnlyPriorInputFocusAfterSheet;
    public final boolean inputHostActive;
    public final Function0 ownsIme;
    public final boolean imeHandoff;
    public final Function0 canAttachFiles;
    public final boolean attachmentProcessing;
    public final Function0 canAttachImages;
    public final ConversationAttachmentPreparationState attachmentPreparationState;
    public final boolean ideComposer;
    public final boolean attachmentsEnabled;
    public final boolean modelPickerEnabled;
    public final AvailableModel selectedModel;
    public final boolean showModelLoadingSkeleton;
    public final PlusSheetDestination plusSheetDestination;
    public final boolean smartTaskEnabled;
    public final boolean ideSpecEnabled;
    public final String selectedPermissionMode;
    public final boolean permissionModeSupported;
    public final boolean permissionModeLocked;
    public final boolean modelLoading;
    public final VoiceInputState voiceInputState;
    public final float voiceInputLevel;
    public final Integer voiceCursorPosition;
    public final String voicePreviewText;
    public final Function0 modelListener;
    public final Function0 permissionListener;
    public final Function1 onSwitchAttachment;
    public final Function0 onVoiceInputPermission;
    public final Function0 onConnectAudio;
    public final Function0 onDisconnectAudio;
    public final Function0 holdToTalkStart;
    public final Function0 holdToTalkEnd;
    public final Function0 holdToTalkCancel;
    public final Function0 sendSpeechAudio;
    public final Function1 onAttachmentAdd;
    public final Function1 onAttachmentRemove;

    public ComposerModel(ComposerInputSelectionRequest inputField, RecordingStateMachine holdState, Integer
            editingIndex, TextFieldStateHolder selection, PlusSheetDestination renderedPlusSheetDestination, int
            plusSheetKeyboardRestoreSuppressionKey, int plusSheetKeyboardRestoreRequestKey, boolean
            restoreKeyboardAfterVoiceInput, boolean restoreOnlyPriorInputFocusAfterSheet, boolean inputHostActive,
            Function0 ownsIme, boolean imeHandoff, Function0 canAttachFiles, boolean attachmentProcessing, Function0
            canAttachImages, ConversationAttachmentPreparationState attachmentPreparationState, boolean ideComposer,
            boolean attachmentsEnabled, boolean modelPickerEnabled, AvailableModel selectedModel, boolean
            showModelLoadingSkeleton, PlusSheetDestination plusSheetDestination, boolean smartTaskEnabled, boolean
            ideSpecEnabled, String selectedPermissionMode, boolean permissionModeSupported, boolean
            permissionModeLocked, boolean modelLoading, VoiceInputState voiceInputState, float voiceInputLevel, Integer
            voiceCursorPosition, String voicePreviewText, Function0 modelListener, Function0 permissionListener,
            Function1 onSwitchAttachment, Function0 onVoiceInputPermission, Function0 onConnectAudio, Function0
            onDisconnectAudio, Function0 holdToTalkStart, Function0 holdToTalkEnd, Function0 holdToTalkCancel, Function0
            sendSpeechAudio, Function1 onAttachmentAdd, Function1 onAttachmentRemove) {
        this.inputField = inputField;
        this.holdState = holdState;
        this.editingIndex = editingIndex;
        this.selection = selection;
        this.renderedPlusSheetDestination = renderedPlusSheetDestination;
        this.plusSheetKeyboardRestoreSuppressionKey = plusSheetKeyboardRestoreSuppressionKey;
        this.plusSheetKeyboardRestoreRequestKey = plusSheetKeyboardRestoreRequestKey;
        this.restoreKeyboardAfterVoiceInput = restoreKeyboardAfterVoiceInput;
        this.restoreOnlyPriorInputFocusAfterSheet = restoreOnlyPriorInputFocusAfterSheet;
        this.inputHostActive = inputHostActive;
        this.ownsIme = ownsIme;
        this.imeHandoff = imeHandoff;
        this.canAttachFiles = canAttachFiles;
        this.attachmentProcessing = attachmentProcessing;
        this.canAttachImages = canAttachImages;
        this.attachmentPreparationState = attachmentPreparationState;
        this.ideComposer = ideComposer;
        this.attachmentsEnabled = attachmentsEnabled;
        this.modelPickerEnabled = modelPickerEnabled;
        this.selectedModel = selectedModel;
        this.showModelLoadingSkeleton = showModelLoadingSkeleton;
        this.plusSheetDestination = plusSheetDestination;
        this.smartTaskEnabled = smartTaskEnabled;
        this.ideSpecEnabled = ideSpecEnabled;
        this.selectedPermissionMode = selectedPermissionMode;
        this.permissionModeSupported = permissionModeSupported;
        this.permissionModeLocked = permissionModeLocked;
        this.modelLoading = modelLoading;
        this.voiceInputState = voiceInputState;
        this.voiceInputLevel = voiceInputLevel;
        this.voiceCursorPosition = voiceCursorPosition;
        this.voicePreviewText = voicePreviewText;
        this.modelListener = modelListener;
        this.permissionListener = permissionListener;
        this.onSwitchAttachment = onSwitchAttachment;
        this.onVoiceInputPermission = onVoiceInputPermission;
        this.onConnectAudio = onConnectAudio;
        this.onDisconnectAudio = onDisconnectAudio;
        this.holdToTalkStart = holdToTalkStart;
        this.holdToTalkEnd = holdToTalkEnd;
        this.holdToTalkCancel = holdToTalkCancel;
        this.sendSpeechAudio = sendSpeechAudio;
        this.onAttachmentAdd = onAttachmentAdd;
        this.onAttachmentRemove = onAttachmentRemove;
    }
}
