/*
 * No-argument action with three behaviours chosen by kind. Kind 0 submits the form: it snapshots
 * the view model's UI state and stops if feedback was already submitted or a submit is running. It
 * then validates the description and contact email, and either marks the state and launches the
 * upload jobs, or logs the failure and writes the validation errors into the state. Kinds 1 and 2
 * stop a screen recording for a manual or timeout reason in three steps: the view model, the
 * shared recording state and the foreground service.
 */
package app.feedback2;


import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService;

import app.diagnostics.AppLogger;
import app.sync.JsonOptions;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.sync.JsonOptions;

public final class SubmitFeedbackAction implements Function0 {
    public final int kind;
    public final FeedbackViewModel viewModel;
    public final Context context$delegate;

    public SubmitFeedbackAction(FeedbackViewModel feedbackViewModel, Context context, int i) {
        this.kind = i;
        this.viewModel = feedbackViewModel;
        this.context$delegate = context;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        FeedbackViewModel feedbackViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        Context context = this.context$delegate;
        switch (kind) {
            case 0: {
                // Both readers get the stored context and are built before any check, so they
                // exist even on paths that submit nothing.
                ReadUriBytes readUri = new ReadUriBytes(context, null);
                ReadAttachmentBytes readAttachment = new ReadAttachmentBytes(context, null);
                FeedbackViewModel viewModel = this.viewModel;
                MutableStateFlow uiState = viewModel.uiState;
                // One snapshot drives every decision below. The submit job receives this same
                // snapshot, not the later updated state.
                FeedbackUiState feedbackUiState = (FeedbackUiState) uiState.getValue();
                String submittedFeedbackId = feedbackUiState.getSubmittedFeedbackId();
                // submit only when nothing was submitted yet and no submission is running
                int canSubmit;
                // A blank id counts as not submitted: an id made only of spaces still allows a
                // submit, while any non-blank id blocks it.
                if (submittedFeedbackId == null || StringsKt.isBlank(submittedFeedbackId)) {
                    boolean isSubmitting = feedbackUiState.isSubmitting();
                    Regex emailPattern = FeedbackUtils.INSTANCE.getEmailRegex();
                    if (!isSubmitting) {
                        canSubmit = 1;
                    } else {
                        canSubmit = 0;
                    }
                } else {
                    canSubmit = 0;
                }
                boolean requiresContactEmail = feedbackUiState.getRequiresContactEmail();
                String description = feedbackUiState.getDescription();
                // When canSubmit is 0, the action returns without logging or touching the state.
                if (canSubmit != 0) {
                    // Validation gets the raw description, the email and the requirement flag. An
                    // error in either field sends control to the else branch.
                    FeedbackFormValidationResult validateFields = FeedbackUtilsKt.validateFields(description, feedbackUiState.getContactEmail(), requiresContactEmail);
                    EmailError emailError = validateFields.contactEmailError;
                    DescriptionError descriptionError = validateFields.descriptionError;
                    if (descriptionError == null && emailError == null) {
                        Object value;
                        FeedbackUiState state;
                        // Retry loop that clears both error slots and the last slot and sets the
                        // boolean slot between the active recording and the submitted id to true.
                        // This happens before any job is launched.
                        while (!uiState.compareAndSet(value = uiState.getValue(),
                                (state = (FeedbackUiState) value).copy(state.getDescription(), state.getContactEmail(), state.getRequiresContactEmail(), null, null, state.getFeedbackSource(), state.getSessionId(), state.getSourceSessionId(), state.getShowsDesktopLogConsent(), state.getAgreesToDesktopLogCollection(), state.getSelectedImageUris(), state.getRecordingAttachment(), state.getActiveScreenRecording(), true, state.getSubmittedFeedbackId(), null))) {}
                        // A fresh id is drawn for each submit and handed to both the desktop log
                        // upload and the main submit job, tying the two together.
                        String sessionId = TextUtils2.INSTANCE.randomUuid("toString(...)");
                        FeedbackScope scope = viewModel.desktopLogDispatcher;
                        scope.getClass();
                        // Desktop logs are sent only when the consent option was shown, the user
                        // agreed, and the source session id is present and not blank. Otherwise
                        // this step is skipped and the main submit still runs.
                        if (feedbackUiState.getShowsDesktopLogConsent() && feedbackUiState.getAgreesToDesktopLogCollection()) {
                            String sourceSessionId = feedbackUiState.getSourceSessionId();
                            if (sourceSessionId != null) {
                                if (StringsKt.isBlank(sourceSessionId)) {
                                    sourceSessionId = null;
                                }
                                if (sourceSessionId != null) {
                                    // The log upload receives the description with surrounding
                                    // whitespace trimmed, while the main job gets the snapshot
                                    // holding the untrimmed text.
                                    String trimmedDescription = StringsKt.trim(description).toString();
                                    JsonOptions client = scope.dispatcher;
                                    // Launched on the scope owned by desktopLogDispatcher, so it
                                    // is not tied to the view model scope used below.
                                    BuildersKt.launch(scope.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DesktopLogsUploadJob(client, sourceSessionId, sessionId, trimmedDescription, null));
                                }
                            }
                        }
                        // The main job runs in the view model scope, so clearing the view model
                        // cancels it. launch returns at once and the action ends.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitFeedbackJob(null, readUri, readAttachment, feedbackUiState, viewModel, sessionId));
                    } else {
                        // A missing error is logged as NONE, so a form with only an email error
                        // logs description_error=NONE followed by that error's enum name.
                        String contactEmailErrorName = "NONE";
                        String descriptionErrorName;
                        if (descriptionError == null || (descriptionErrorName = descriptionError.name()) == null) {
                            descriptionErrorName = "NONE";
                        }
                        if (emailError != null) {
                            String name = emailError.name();
                            if (name != null) {
                                contactEmailErrorName = name;
                            }
                        }
                        // The line also carries whether an email is required, the attachment count
                        // and the feedback source, for example requires_contact_email=true
                        // attachment_count=2.
                        int attachmentCount = feedbackUiState.getAttachmentCount();
                        String feedbackSource = feedbackUiState.getFeedbackSource();
                        String message = TextUtils2.INSTANCE.appendAndGet(TextUtils2.INSTANCE.buildStrings("feedback_submit_validation_failed description_error=", descriptionErrorName,
                                " contact_email_error=", contactEmailErrorName, " requires_contact_email=").append(requiresContactEmail)
                                .append(" attachment_count=").append(attachmentCount).append(" source="), feedbackSource, "message");
                        // Logged at INFO under the feedback tag, with no throwable.
                        AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.Feedback", message, null);
                        Object value;
                        // applyValidation is applied to each re-read state, so a retry after a
                        // concurrent edit keeps that edit.
                        while (!uiState.compareAndSet(value = uiState.getValue(), FeedbackUtilsKt.applyValidation((FeedbackUiState) value, validateFields))) {}
                    }
                }
                return unit;
            }
            case 1: {
                // Stop order: first the view model, then the shared recording state is marked
                // stopping, and last the service is asked to stop through the context.
                feedbackViewModel.stopScreenRecording("manual");
                RecordingStateHolder2.clearPending();
                int defaultFlags = ScreenRecordingForegroundService.DEFAULT_FLAGS;
                ScreenRecordingForegroundService.requestStop(context);
                return unit;
            }
            default: {
                // Same three steps as the manual stop, differing only in the reason passed to the
                // view model.
                feedbackViewModel.stopScreenRecording("timeout");
                RecordingStateHolder2.clearPending();
                int defaultFlags = ScreenRecordingForegroundService.DEFAULT_FLAGS;
                ScreenRecordingForegroundService.requestStop(context);
                return unit;
            }
        }
    }
}
