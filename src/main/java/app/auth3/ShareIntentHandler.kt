package app.auth3

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.chat.AcceptedShare
import app.chat.AttachmentImporter
import app.chat.AttachmentIssue
import app.chat.RejectedResult
import app.chat.Tagged
import app.chat.getSharedUris
import app.chat.validateText
import app.diagnostics.AppLogger
import app.startup.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.WeakHashMap

/**
 * Holds at most one pending system share, tied to the account that was signed in when it arrived.
 */
class ShareIntentHandler(
    context: Context,
    internal val importer: AttachmentImporter,
    internal val auth: AuthSessionManager,
    private val appScope: AppScope,
) {
    private val state = MutableStateFlow<SystemShareRequest?>(null)

    /** The share request waiting to be handed on, null when none is. */
    internal val pendingRequest: StateFlow<SystemShareRequest?> = state.asStateFlow()

    /** The pending share itself, as the signed-in shell's landing (SystemShareCoroutine) takes it, clearing it once used. */
    internal val shareState: MutableStateFlow<SystemShareRequest?> get() = state

    /** The pending share's state as the import job (ShareImportJob) stages onto it. */
    internal val stateHolder: ShareStateHolder get() = ShareStateHolder(state)

    private var job: Job? = null
    /**
     * Weak keys let destroyed activities be collected; when the last tracked one is destroyed other
     * than for a configuration change, the pending share is cancelled.
     */
    private val activityRefs = WeakHashMap<Activity, Unit>()

    init {
        // Drops the pending share once the signed-in account no longer matches it.
        appScope.scope.launch(Dispatchers.Main.immediate) {
            auth.sessionState.collect { session ->
                val request = state.value ?: return@collect
                // A null session also counts as a mismatch, so signing out drops the request.
                if (request.ownerUserId != session?.user?.id) {
                    cancelShare("account_changed")
                }
            }
        }
        val app = context.applicationContext as Application
        app.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    activityRefs[activity] = Unit
                }

                override fun onActivityStarted(activity: Activity) = Unit

                override fun onActivityResumed(activity: Activity) = Unit

                override fun onActivityPaused(activity: Activity) = Unit

                override fun onActivityStopped(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

                override fun onActivityDestroyed(activity: Activity) {
                    activityRefs.remove(activity)
                    if (activityRefs.isEmpty() && !activity.isChangingConfigurations) {
                        cancelShare("activity_destroyed")
                    }
                }
            },
        )
    }

    /**
     * Suspends while no session exists; returns false as soon as the request is gone or replaced,
     * otherwise whether its account still matches the session.
     */
    suspend fun checkRemote(requestId: String): Boolean {
        val isCurrent = combine(state, auth.sessionState) { request, session ->
            when {
                request?.id != requestId -> false
                // Null keeps first() waiting until a session appears.
                session == null -> null
                else -> request?.ownerUserId == session.user?.id
            }
        }.first { it != null }
        return isCurrent == true
    }

    fun cancelShare(reason: String?) {
        // Cancels the import before clearing state, so a running import finds the id no longer
        // current and purges its own files.
        job?.cancel()
        job = null
        val partial = state.value
        state.value = null

        // Files already imported for the dropped request are deleted off the main thread.
        partial?.attachments?.let {
            appScope.scope.launch(Dispatchers.IO) {
                AttachmentPersistence.purgeRequest(it)
            }
        }
        partial?.let {
            AppLogger.info(
                "Alnevio.App",
                "system_share event=cancelled request_id=${it.id} reason=$reason",
            )
        }
    }

    /**
     * Leaves a newer request untouched when an older screen asks to cancel.
     */
    fun cancelIfCurrent(requestId: String, reason: String?) {
        if (state.value?.id == requestId) cancelShare(reason)
    }

    fun handleIntent(intent: Intent): Boolean {
        if (intent.action != Intent.ACTION_SEND && intent.action != Intent.ACTION_SEND_MULTIPLE) return false

        // Any exception while reading the intent becomes an invalid-content rejection, so a
        // malformed share still replaces the previous one.
        val content: Tagged = try {
            intent.classify()
        } catch (_: Exception) {
            RejectedResult(AttachmentIssue.INVALID_CONTENT)
        }
        val previous = state.value
        job?.cancel()
        val requestId = UUID.randomUUID().toString()
        val accountId = auth.currentSession()?.user?.id
        val request = SystemShareRequest(requestId, null, accountId)

        // The new request is published before the old attachments are purged, so a late completion
        // of the old import sees a different id.
        state.value = request
        previous?.attachments?.let {
            appScope.scope.launch(Dispatchers.IO) {
                AttachmentPersistence.purgeRequest(it)
            }
        }
        val mimeType = intent.type
        AppLogger.info(
            "Alnevio.App",
            "system_share event=received request_id=$requestId kind=${content.javaClass.simpleName}",
        )
        // The import job imports the share and stages it onto this request only
        // while it is still the current one; a superseded or cancelled import releases what it produced.
        job = appScope.scope.launch(Dispatchers.Main.immediate) {
            ShareImportJob(content, this@ShareIntentHandler, accountId.orEmpty(), requestId)()
        }
        return true
    }

    private fun Intent.classify(): Tagged {
        // Repeats the action check because this can be reached without the caller's guard.
        if (action != Intent.ACTION_SEND && action != Intent.ACTION_SEND_MULTIPLE) return RejectedResult(AttachmentIssue.UNSUPPORTED)
        val data = clipData
        val hasUris = hasExtra(Intent.EXTRA_STREAM) ||
            (0 until (data?.itemCount ?: 0)).any { data?.getItemAt(it)?.uri != null }
        // Stream or clip URIs take priority over text; only content: URIs are kept, and partial
        // loss is reported as a READ_FAILED issue alongside the accepted ones.
        if (hasUris) {
            val sharedUris = getSharedUris(this).toList()
            val contentUris = sharedUris.filter { it.scheme == "content" }
            return if (contentUris.isEmpty()) RejectedResult(AttachmentIssue.READ_FAILED)
            else AcceptedShare(
                contentUris,
                if (contentUris.size == sharedUris.size) {
                    emptySet()
                } else {
                    setOf(AttachmentIssue.READ_FAILED)
                },
            )
        }
        // EXTRA_TEXT wins over clip items; otherwise clip texts are joined with newlines up to
        // 65,536 chars, e.g. 40,000 joined and the next item may be at most 25,535.
        val sharedText = getCharSequenceExtra(Intent.EXTRA_TEXT)
        if (sharedText != null) return validateText(sharedText)
        val builder = StringBuilder()
        var hasHtml = hasExtra(Intent.EXTRA_HTML_TEXT)
        val itemCount = data?.itemCount ?: 0
        var appended = false
        for (i in 0 until itemCount) {
            val item = data!!.getItemAt(i)
            hasHtml = hasHtml || item.htmlText != null
            val text = item.text ?: continue
            // The separating newline counts toward the limit as well.
            if (
                text.length >
                65_536 - builder.length - (if (appended) 1 else 0)
            ) return RejectedResult(AttachmentIssue.TEXT_TOO_LONG)
            if (appended) {
                builder.append('\n')
            }
            builder.append(text)
            appended = true
        }
        return when {
            appended -> validateText(builder)
            // Text that was present but unusable (HTML only or a non-text EXTRA_TEXT) is
            // unsupported rather than empty.
            hasHtml || hasExtra(Intent.EXTRA_TEXT) -> RejectedResult(AttachmentIssue.UNSUPPORTED)
            else -> RejectedResult(AttachmentIssue.EMPTY)
        }
    }

    /**
     * One step of the session drain (StoreDrainCoroutine collects the manager's state into it): the pending share is
     * dropped once [tick]'s signed-in account no longer owns it; signing out counts as a change of account.
     */
    internal fun enqueueOnce(tick: SessionState) {
        val request = state.value ?: return
        if (request.ownerUserId != (tick as? SignedIn)?.session?.user?.id) {
            cancelShare("account_changed")
        }
    }
}
