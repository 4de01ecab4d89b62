/*
 * Holds the feedback form's state and its attachments. Construction reads the signed-in session,
 * restores any screen-recording draft kept in RecordingStateHolder, points the feedback API at the
 * current identity and starts resolving the source session. The screen then calls
 * applyLaunchContext once, adds images and screenshots under a cap of four attachments, with a
 * recording taking one slot. It also runs collectScreenRecording to take recording events from
 * RecordingStateHolder2. While a recording runs, attachment changes are copied into the draft by
 * saveDraft so a later view model can restore them. Replaced or removed recordings have their
 * cache files deleted.
 */
package app.feedback2

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.SignedIn
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.diagnostics.MachineTokenProvider
import app.feedback.ApiConfig
import app.feedback.FeedbackApi
import app.feedback.UserInfo
import screenshot.detect.AttachmentResult
import screenshot.detect.ScreenshotAttachmentResolver
import screenshot.detect.ScreenshotResult
import app.message.cache.AppContext
import app.session2.FeedbackSubmitter
import app.telemetry.EventTracker
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository and desktopLogDispatcher are internal so helper jobs such as the submit and
 * upload paths can reach them; the view model only uses the repository here, for session
 * resolution.
 */
internal class FeedbackViewModel(
    internal val feedbackRepository: FeedbackSubmitter,
    @JvmField internal val desktopLogDispatcher: FeedbackScope,
    private val feedbackApiClient: FeedbackApi,
    private val authSessionStore: AuthSessionManager,
    private val deviceIdProvider: MachineTokenProvider,
    private val languageManager: AppLocalization,
    val diagnosticLogger: DiagnosticLogger,
    internal val encryptedStore: EncryptedPrefsStore,
    @JvmField internal val screenshotAttachmentResolver: ScreenshotAttachmentResolver,
    internal val telemetry: EventTracker,
) : ViewModel() {

    /**
     * Starting values only: init immediately recomputes requiresContactEmail and may overlay a
     * restored draft, and applyLaunchContext later replaces feedbackSource and sessionId.
     */
    @JvmField internal val uiState = MutableStateFlow(
        FeedbackUiState(
            description = "",
            contactEmail = "",
            requiresContactEmail = false,
            descriptionError = null,
            contactEmailError = null,
            feedbackSource = "settings",
            sessionId = null,
            sourceSessionId = null,
            showsDesktopLogConsent = false,
            agreesToDesktopLogCollection = false,
            isSubmitting = false,
            selectedImageUris = emptyList(),
            recordingAttachment = null,
            activeScreenRecording = null,
            submittedFeedbackId = null,
            toastMessage = null,
        )
    )
    /**
     * The read-only face of uiState for the screen; all writes go through uiState.update so
     * concurrent callers do not lose each other's changes.
     */
    val stateFlow: StateFlow<FeedbackUiState> = uiState.asStateFlow()

    /**
     * The most recent session-id resolution; launchDesktopLogs cancels it before starting another,
     * so only the latest one can reach sourceSessionId.
     */
    internal var pendingJob: Deferred<String?>? = null

    /** A string in the app's current language, as the submit job resolves its messages. */
    internal fun getString(id: Int): String = languageManager.text(id)
    /**
     * Set by init when a draft was restored; applyLaunchContext then keeps the draft's source and
     * session instead of the launch context's.
     */
    private var draftRestored = false

    /**
     * Order matters: the form is reset and the draft applied first, so the session id passed to
     * launchDesktopLogs at the end is the restored one, or null.
     */
    init {
        val sessionState = (authSessionStore.stateView.value as? SignedIn)?.session
        // Read under the same lock saveDraft writes under, so a draft being saved is never seen
        // half-written.
        val restoredDraft = synchronized(RecordingStateHolder.INSTANCE) { RecordingStateHolder.activeRecording }
        uiState.update { state ->
            val accountEmail = sessionState?.user?.email
            // A contact email is asked for only when the app requires one and the account gives
            // none usable: signed out, no email, or an email failing emailRegex. With a valid
            // account email the field stays optional.
            state.copy(
                contactEmail = "",
                requiresContactEmail = AppContext.current.isContactEmailRequired &&
                    (accountEmail == null || !FeedbackUtils.emailRegex.matches(accountEmail)),
            ).let { reset ->
                if (restoredDraft == null) reset else {
                    draftRestored = true
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Feedback",
                        "feedback_screen_recording_draft_restored image_count=${restoredDraft.selectedImageUris.size} has_recording=${restoredDraft.recordingAttachment != null} source=${restoredDraft.feedbackSource}",
                    )
                    // A restored recording occupies one of the four attachment slots.
                    val imageSlots = (4 - if (restoredDraft.recordingAttachment != null) 1 else 0).coerceAtLeast(0)
                    // Example: a draft with a recording and five image URIs leaves three slots, so
                    // only its first three images come back. A blank stored session id becomes
                    // null.
                    reset.copy(
                        description = restoredDraft.description,
                        contactEmail = restoredDraft.contactEmail,
                        feedbackSource = restoredDraft.feedbackSource,
                        sessionId = restoredDraft.sessionId?.takeIf { it.isNotBlank() },
                        selectedImageUris = restoredDraft.selectedImageUris.take(imageSlots).map(Uri::parse),
                        recordingAttachment = restoredDraft.recordingAttachment,
                    )
                }
            }
        }
        // The identity is taken again from the session store; when signed out, userInfo is null
        // and the API config carries only the base URL and device id.
        val deviceId = deviceIdProvider.getDeviceId()
        val currentSession = (authSessionStore.stateView.value as? SignedIn)?.session
        val userInfo = currentSession?.let { session ->
            UserInfo(
                userId = session.user.id,
                name = session.user.name,
                email = session.user.email,
                token = session.accessToken,
                orgId = session.user.organizationId,
            )
        }
        // Replaces the API client's whole config, so whatever identity it held before this view
        // model is dropped.
        feedbackApiClient.config = ApiConfig(
            user = userInfo,
            baseUrl = EndpointConfig.getApiBaseUrl(),
            machineId = deviceId,
        )
        // Logs only whether an organization id is present, not the id itself.
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_identity_configured has_org_id=${!userInfo?.orgId.isNullOrBlank()}")
        // Resolves the source session from the restored draft's session id; with no draft this
        // starts from null.
        launchDesktopLogs(sessionId = uiState.value.sessionId)
    }

    fun addImage(uri: Uri) {
        // The cap passed to mergeAttachments is the current image count plus the free slots.
        // Example: two images and a recording leave max(0, 4 - 3) + 2 = 3 images allowed.
        uiState.update { state ->
            if (!state.canAttachMore) return@update state
            val merged = FeedbackUtils.mergeAttachments(
                currentImages = state.selectedImageUris,
                nextImages = listOf(uri),
                maxAttachmentCount = maxOf(0, 4 - (state.selectedImageUris.size + if (state.hasRecordingAttachment) 1 else 0)) + state.selectedImageUris.size,
            )
            state.copy(selectedImageUris = merged)
        }
        // Keeps a running recording's draft in step with the new image list; without a recording
        // nothing is stored.
        saveDraftIfRecording("add_image")
    }

    fun attachScreenshot(result: ScreenshotResult) {
        val state = uiState.value
        // A cheap early check on the current snapshot; addImage checks again, since the form may
        // fill up while the screenshot is being resolved.
        if (!state.canAttachMore) {
            AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screenshot_attachment_attach_skipped reason=attachment_limit attachment_count=${state.attachmentCount} max_attachment_count=4 source=${state.feedbackSource}")
            return
        }
        viewModelScope.launch {
            // When no image can be resolved, the coroutine ends without touching the form.
            val uri = screenshotAttachmentResolver.resolve(result) ?: return@launch
            addImage(uri)
        }
    }

    /** The image to attach for [request] (RecentImageAttacher, on the IO dispatcher), or null when none can be; the outcome is logged. */
    private suspend fun ScreenshotAttachmentResolver.resolve(request: ScreenshotResult): Uri? =
        withContext(Dispatchers.IO, RecentImageAttacher(this@FeedbackViewModel, request, null) as suspend CoroutineScope.() -> AttachmentResult).uri

    /**
     * Diagnostic line only; the literal 4 is the attachment cap reported alongside the counts.
     */
    fun logImageSourceOptionSelected(option: String) {
        val state = uiState.value
        diagnosticLogger.write(
            LogCategory.APP,
            "feedback_image_source_option_selected option={} image_count={} attachment_count={} max_attachment_count={} has_recording={} source={}",
            option,
            state.selectedImageUris.size,
            state.attachmentCount,
            4,
            state.hasRecordingAttachment,
            state.feedbackSource,
        )
    }

    /**
     * The recording holder is cleared before the form drops its active recording.
     */
    fun cancelScreenRecording() {
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_cancelled")
        RecordingStateHolder.INSTANCE.clear()
        uiState.update { it.copy(activeScreenRecording = null) }
    }

    fun logScreenRecordingPermissionResult(allowed: Boolean) {
        val state = uiState.value
        diagnosticLogger.write(
            LogCategory.APP,
            "feedback_screen_recording_permission_purpose_result allowed={} has_existing_recording={} attachment_count={} max_attachment_count={} source={}",
            allowed,
            state.hasRecordingAttachment,
            state.attachmentCount,
            4,
            state.feedbackSource,
        )
    }

    /**
     * Only marks the active recording as stopping; it ends when collectScreenRecording receives
     * the stop or result event. With no active recording the state stays null.
     */
    fun stopScreenRecording(trigger: String) {
        val current = uiState.value
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_stop_requested trigger=$trigger has_active_recording=${current.activeScreenRecording != null} source=${current.feedbackSource}")
        uiState.update { state ->
            state.copy(activeScreenRecording = state.activeScreenRecording?.markStopping())
        }
    }

    fun logScreenshotPermissionResult(allowed: Boolean) {
        val state = uiState.value
        diagnosticLogger.write(
            LogCategory.APP,
            "feedback_screenshot_attachment_purpose_result allowed={} attachment_count={} max_attachment_count={} source={}",
            allowed,
            state.attachmentCount,
            4,
            state.feedbackSource,
        )
    }

    /**
     * Either source counts: the form's active recording, or a recording RecordingStateHolder2
     * reports that the form has not picked up yet.
     */
    fun saveDraftIfRecording(reason: String) {
        if (uiState.value.activeScreenRecording != null || RecordingStateHolder2.recordingState.value != null) {
            saveDraft(reason)
        }
    }

    /**
     * Awaiting a cancelled resolution throws CancellationException in the launched coroutine, so a
     * superseded resolution ends there and never writes sourceSessionId.
     */
    private fun launchDesktopLogs(sessionId: String?) {
        pendingJob?.cancel()
        val resolution = viewModelScope.async { resolveSessionId(sessionId, feedbackRepository::resolveSessionId) }
        pendingJob = resolution
        viewModelScope.launch {
            val resolved = resolution.await()
            uiState.update { it.copy(sourceSessionId = resolved) }
        }
    }

    /**
     * A snapshot of the form at call time; image URIs are stored as strings and parsed back when
     * init restores the draft.
     */
    fun saveDraft(reason: String) {
        val state = uiState.value
        synchronized(RecordingStateHolder.INSTANCE) {
            // Stores the form's sessionId in the draft; init reads it back into sessionId.
            RecordingStateHolder.activeRecording = FeedbackScreenRecordingDraft(
                description = state.description,
                contactEmail = state.contactEmail,
                feedbackSource = state.feedbackSource,
                sessionId = state.sessionId,
                selectedImageUris = state.selectedImageUris.map(Uri::toString),
                recordingAttachment = state.recordingAttachment,
            )
        }
        // Logs counts and the source only, not the description or the email.
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_draft_saved reason=$reason image_count=${state.selectedImageUris.size} has_recording=${state.hasRecordingAttachment} source=${state.feedbackSource}")
    }

    /**
     * The description as typed, cut at 300 characters; clears its error and keeps a running
     * recording's draft in step (Function1Adapter kind 22 names this member).
     */
    private var launchApplied = false

    /**
     * Starts the form from where it was opened, once per view model: the source and session of
     * [context] (unless a restored draft brought its own) and the [screenshots] handed along.
     */
    fun applyLaunchContext(context: FeedbackLaunchContext, screenshots: List<Uri>) {
        // Later calls are ignored even with a different context; the flag is set before any work,
        // so a repeated call cannot run the work twice.
        if (launchApplied) return
        launchApplied = true
        // A restored draft keeps its own source and session, and its session resolution from init
        // stays in place.
        if (!draftRestored) {
            val sessionId = context.sessionId?.takeIf { it.isNotBlank() }
            uiState.update { it.copy(feedbackSource = context.source, sessionId = sessionId) }
            launchDesktopLogs(sessionId)
        }
        // Each screenshot goes through addImage, so the attachment cap applies and screenshots
        // beyond it are left out.
        screenshots.forEach(::addImage)
    }

    /**
     * Stores the message for the screen to show as a toast.
     */
    fun updateMessage(message: String) {
        uiState.update { it.copy(toastMessage = message) }
    }

    companion object {
        /**
         * Outcomes: NoPath for a null or blank path, Missing when no file is there, Deleted, or
         * Failed when delete returns false or throws. Only Failed is logged as an error, and the
         * path itself is never logged.
         */
        fun deleteRecordingCache(cachePath: String?, reason: String) {
            val path = cachePath?.takeIf { it.isNotBlank() }
            val result = if (path == null) DeleteResult.NoPath else {
                try {
                    val file = File(path)
                    if (!file.exists()) DeleteResult.Missing else if (file.delete()) DeleteResult.Deleted else DeleteResult.Failed
                } catch (e: Exception) {
                    DeleteResult.Failed
                }
            }
            if (result == DeleteResult.Failed) {
                AppLogger.log(LogLevel.ERROR, "Alnevio.Feedback", "feedback_screen_recording_cache_delete_failed reason=$reason had_cache_path=${!cachePath.isNullOrBlank()}")
            } else {
                AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_cache_delete reason=$reason result=${result.name} had_cache_path=${!cachePath.isNullOrBlank()}")
            }
        }
    }

    /**
     * Follows the screen recording while the form is shown (RecordingStateHolder2.pendingState): a started
     * recording shows as active, a finished one (the screen recording service's result) is attached to the form, and
     * a stop without a result ends the active recording. Each result and stop is taken once: it leaves the pending
     * state, so a later form does not take it again.
     */
    suspend fun collectScreenRecording() {
        // Suspends until the caller's coroutine is cancelled. compareAndSet clears an event only
        // while it is still the current one, so an event posted in the meantime is kept for
        // handling.
        RecordingStateHolder2.pendingState.collect { event ->
            when (event) {
                is RecordingStarted -> uiState.update {
                    // Whatever recordingState holds, if it is not an ActiveScreenRecording the
                    // form shows none.
                    it.copy(activeScreenRecording = RecordingStateHolder2.recordingState.value as? ActiveScreenRecording)
                }
                is RecordingAttachment -> {
                    attachRecording(event)
                    // Clearing the handled attachment keeps a later form from attaching it again.
                    RecordingStateHolder2.pendingState.compareAndSet(event, null)
                }
                is RecordingResult -> {
                    attachRecording(event.attachment)
                    RecordingStateHolder2.pendingState.compareAndSet(event, null)
                }
                is RecordingStopped -> {
                    // The stop reason is logged; nothing is attached for a stop.
                    AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_stopped reason=${event.reason}")
                    uiState.update { it.copy(activeScreenRecording = null) }
                    RecordingStateHolder2.pendingState.compareAndSet(event, null)
                }
            }
        }
    }

    /**
     * Attaches a finished screen recording to the form (one recording at a time: an earlier one's cache file is
     * deleted) and ends the active recording; a running draft follows.
     */
    fun attachRecording(attachment: RecordingAttachment) {
        // Compared by equality: receiving the same attachment again keeps its cache file, and only
        // a different recording deletes the old one.
        val previous = uiState.value.recordingAttachment
        if (previous != null && previous != attachment) {
            deleteRecordingCache(previous.cachePath, "replaced")
        }
        // Attaching also ends the active recording in the form.
        uiState.update { it.copy(recordingAttachment = attachment, activeScreenRecording = null) }
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_attached attachment_count=${uiState.value.attachmentCount} source=${uiState.value.feedbackSource}")
        // The draft saved when the recording started now carries the recording too.
        if (synchronized(RecordingStateHolder.INSTANCE) { RecordingStateHolder.activeRecording } != null) {
            // Only when a draft already exists; attaching a recording alone never creates one.
            saveDraft("recording_attached")
        }
    }

    /**
     * Takes the attached screen recording off the report (the form's remove control): its cache file is deleted and a
     * running draft follows.
     */
    fun removeRecording() {
        // No-op when nothing is attached, so no cache deletion is logged.
        val previous = uiState.value.recordingAttachment ?: return
        deleteRecordingCache(previous.cachePath, "removed")
        uiState.update { it.copy(recordingAttachment = null) }
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "feedback_screen_recording_removed attachment_count=${uiState.value.attachmentCount}")
        // As in attachRecording, an existing draft is rewritten without the recording; without a
        // draft none is created.
        if (synchronized(RecordingStateHolder.INSTANCE) { RecordingStateHolder.activeRecording } != null) {
            saveDraft("recording_removed")
        }
    }
}
