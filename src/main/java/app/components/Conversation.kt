package app.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.telemetry.EventTracker
import app.voice6.Message2
import kotlin.coroutines.cancellation.CancellationException

/** A page of a conversation's transcript: messages oldest first, and where the next older page starts. */
data class ConversationPage(
    val messages: List<Message2> = emptyList(),
    val cursor: Long? = null,
    val hasMore: Boolean = false,
)

/** How far a conversation's first page has loaded. */
sealed interface ConversationLoadState

data object ConversationLoading : ConversationLoadState

data object ConversationLoaded : ConversationLoadState

data class ConversationLoadFailed(val error: Throwable) : ConversationLoadState

/** The task a conversation runs, as its page view reports it. */
data class ConversationTask(val id: String, val status: ConversationTaskStatus?)

enum class ConversationTaskStatus { RUNNING, COMPLETED, FAILED, CANCELLED }

/**
 * A conversation attached to a voice screen: its transcript pages, loaded through [fetchPage]
 * (null: the newest page; a cursor: the page older than it). State is snapshot state, so screens
 * that read it recompose on each load.
 */
class Conversation(
    val conversationId: String,
    private val fetchPage: suspend (before: Long?) -> ConversationPage,
    val analytics: EventTracker? = null,
    private val task: ConversationTask? = null,
    private val resumable: Boolean? = null,
) {
    private var page by mutableStateOf(ConversationPage())
    private var state by mutableStateOf<ConversationLoadState>(ConversationLoading)
    private var olderFailed by mutableStateOf(false)

    fun messagePage(): ConversationPage = page

    fun loadState(): ConversationLoadState = state

    /** Where the next older page starts; 0 before any page or at the oldest. */
    fun cursor(): Long = page.cursor ?: 0L

    fun hasMore(): Boolean = page.hasMore

    fun olderLoadFailed(): Boolean = olderFailed

    /** Whether voice can resume on this conversation; null when the conversation does not say. */
    fun canResume(): Boolean? = resumable

    fun hasContent(): Boolean = page.messages.isNotEmpty()

    fun task(): ConversationTask? = task

    /** Marks the loaded pages stale, so the next prefetch loads the newest page again. */
    fun invalidate() {
        state = ConversationLoading
    }

    /** Loads the newest page, replacing what was loaded. */
    suspend fun load() {
        state = ConversationLoading
        state = try {
            page = fetchPage(null)
            olderFailed = false
            ConversationLoaded
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ConversationLoadFailed(e)
        }
    }

    /** Loads the page older than the oldest loaded one and puts it before them. */
    suspend fun loadOlder() {
        val current = page
        if (!current.hasMore) return
        try {
            val older = fetchPage(current.cursor)
            page = ConversationPage(older.messages + current.messages, older.cursor, older.hasMore)
            olderFailed = false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            olderFailed = true
        }
    }
}

/** Loads a conversation's newest page while it is shown and not loaded. */
@Composable
fun ConversationPrefetch(conversation: Conversation) {
    val loadState = conversation.loadState()
    LaunchedEffect(conversation, loadState) {
        if (loadState is ConversationLoading) conversation.load()
    }
}

/** Conversation actions by kind: 25 marks the conversation stale after the draft was sent. */
class ConversationLambdas(private val conversation: Conversation?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            25 -> conversation?.invalidate()
            else -> throw IllegalArgumentException("ConversationLambdas kind $kind")
        }
    }
}
