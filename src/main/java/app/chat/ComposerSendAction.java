/*
 * Runs the composer's send action when invoked. It first calls release("send") on the window
 * positioner and resets its offset using the last viewport height. An edit in progress is then
 * submitted. If sending is not allowed, nothing more happens. A voice input state other than Idle
 * defers to the host's send-after-polish callback. Otherwise the text and normalized attachment
 * drafts are checked, turned into a prepared snapshot, and handed to a SendMessageJob coroutine
 * launched on the captured scope. Most fields are forwarded to that job unchanged.
 */
package app.chat;

import android.content.Context;

import app.cache2.AttachmentStorage;
import app.diagnostics.AppLogger;
import app.model.ArtifactCacheLease;
import app.session3.ComposerQueueState;
import app.session3.WindowPositioner;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

/**
 * text, canSend and the attachment lists are fixed when this action is constructed, so a tap uses
 * the values from that moment, not later edits.
 */
public final class ComposerSendAction implements Function0<Object> {
    public final WindowPositioner state;
    public final ComposerQueueState session;
    public final boolean canSend;
    public final ConversationComposerHostState composerState;
    public final String text;
    public final List attachmentImages;
    public final List attachmentFiles;
    public final ConversationViewModel homeViewModel;
    public final FocusManager inputFocus;
    public final Context context;
    public final CoroutineScope scope;
    public final Function1 onBlocked;
    public final Function1 onSent;
    public final Function1 onCancelled;
    public final MutableState onUploadStart;
    public final AttachmentStorage onAttachmentsChanged;
    public final MutableState onRetry;
    public final MutableState onComplete;

    public ComposerSendAction(WindowPositioner state, ComposerQueueState session, boolean canSend, ConversationComposerHostState composerState, String text, List attachmentImages, List attachmentFiles, ConversationViewModel homeViewModel, FocusManager inputFocus, Context context, CoroutineScope scope, Function1 onBlocked, Function1 onSent, Function1 onCancelled, MutableState onUploadStart, AttachmentStorage onAttachmentsChanged, MutableState onRetry, MutableState onComplete) {
        this.state = state;
        this.session = session;
        this.canSend = canSend;
        this.composerState = composerState;
        this.text = text;
        this.attachmentImages = attachmentImages;
        this.attachmentFiles = attachmentFiles;
        this.homeViewModel = homeViewModel;
        this.inputFocus = inputFocus;
        this.context = context;
        this.scope = scope;
        this.onBlocked = onBlocked;
        this.onSent = onSent;
        this.onCancelled = onCancelled;
        this.onUploadStart = onUploadStart;
        this.onAttachmentsChanged = onAttachmentsChanged;
        this.onRetry = onRetry;
        this.onComplete = onComplete;
    }

    @Override // Function0
    public final Object invoke() {
        WindowPositioner windowPositioner = this.state;
        // The positioner is updated before any branch, so a tap that ends up sending nothing still
        // resets the offset.
        windowPositioner.release("send");
        windowPositioner.updateOffset(0, windowPositioner.getLastViewportHeight());
        ComposerQueueState composerQueueState = this.session;
        // Editing is checked before canSend, so an edit is submitted even when canSend is false.
        if (composerQueueState.isEditing()) {
            composerQueueState.submitEdit();
        } else if (this.canSend) {
            ConversationComposerHostState conversationComposerHostState = this.composerState;
            // Any voice state other than Idle routes the tap to onSendAfterPolish, and the text
            // and attachments are not read on this path.
            if (conversationComposerHostState.getVoiceInputState() != VoiceInputState.Idle) {
                conversationComposerHostState.getOnSendAfterPolish().invoke();
            } else {
                // The split drafts replace the raw attachment lists for every later check and for
                // the job.
                NormalizedAttachmentDrafts splitAttachments = DeviceScreens.INSTANCE.splitAttachments(this.attachmentImages, this.attachmentFiles);
                ArrayList imageDrafts = splitAttachments.imageDrafts;
                ArrayList fileDrafts = splitAttachments.fileDrafts;
                String message = this.text;
                // A send needs trimmed text that is not empty, or at least one draft. Text of only
                // spaces with no drafts does nothing, while empty text with one image draft goes
                // ahead.
                if (!StringsKt.trim(message).toString().isEmpty() || !imageDrafts.isEmpty() || !fileDrafts.isEmpty()) {
                    PreparedAttachmentSnapshot preparedAttachmentSnapshot = (PreparedAttachmentSnapshot) conversationComposerHostState.getPreparedAttachmentSnapshot().invoke(imageDrafts, fileDrafts);
                    // A null snapshot means the drafts could not be prepared. The tap is then only
                    // logged under the Relay.App tag, and nothing is sent.
                    if (preparedAttachmentSnapshot == null) {
                        if (!StringsKt.startsWith("composer_send_blocked reason=attachment_not_ready trigger=tap", "technical_event ", false) && !StringsKt.startsWith("composer_send_blocked reason=attachment_not_ready trigger=tap", "technical_telemetry ", false)) {
                            StringsKt.startsWith("composer_send_blocked reason=attachment_not_ready trigger=tap", "telemetry stage=debug_upload_blocked ", false);
                        }
                        AppLogger.INSTANCE.getDelegate().log("Relay.App", "composer_send_blocked reason=attachment_not_ready trigger=tap", null);
                    } else {
                        ConversationViewModel conversationViewModel = this.homeViewModel;
                        // Focus is kept only when the composer store is active and a context
                        // refresh is needed. In every other case the input loses focus before the
                        // send starts.
                        if (!conversationViewModel.composerStore.isActive() || !conversationViewModel.needsContextRefresh()) {
                            this.inputFocus.clearFocus(false);
                        }
                        ArtifactCacheLease lease = conversationViewModel.accessGate.current();
                        // generation is null when the access gate has no current lease, and the
                        // job receives that null as it is.
                        Long generation = lease != null ? lease.getGeneration() : null;
                        // The job gets the application context rather than the captured context,
                        // so this argument never ties the job to a shorter-lived context.
                        Context applicationContext = this.context.getApplicationContext();
                        Function1 blockedCallback = this.onBlocked;
                        Function1 sentCallback = this.onSent;
                        Function1 cancelledCallback = this.onCancelled;
                        CoroutineScope coroutineScope = this.scope;
                        MutableState uploadStartState = this.onUploadStart;
                        AttachmentStorage attachmentStorage = this.onAttachmentsChanged;
                        MutableState retryState = this.onRetry;
                        MutableState completeState = this.onComplete;
                        // launch returns at once with the default start mode and no extra context
                        // elements. The tap handler finishes without waiting for the upload or the
                        // send.
                        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendMessageJob(conversationComposerHostState, preparedAttachmentSnapshot, conversationViewModel, message, blockedCallback, sentCallback, cancelledCallback, imageDrafts, coroutineScope, fileDrafts, uploadStartState, attachmentStorage, generation, applicationContext, retryState, completeState, null));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
