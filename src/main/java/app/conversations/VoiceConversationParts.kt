package app.conversations

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.components.Conversation
import app.ui.IconGlyph
import app.voice.ScopeLabel
import app.voice3.BindingKind
import app.voice3.VoiceConversationBinding
import app.voice4.trackEvent
import app.voice6.trackTaskDetailViewed
import kotlin.jvm.internal.Ref

/** A running session as a screen holds it. */
class SessionHandle<T>(val session: T)

/**
 * The scope line of a bound voice conversation: a project shows its project name (else
 * [projectLabel]), a task its target name (else [taskLabel]); an explicit [label] or [icon] wins.
 */
fun buildScopeLabel(
    binding: VoiceConversationBinding?,
    label: String?,
    icon: IconGlyph?,
    projectLabel: String,
    taskLabel: String,
): ScopeLabel? {
    val kind = binding?.kind ?: return null
    val display = binding.display
    return when (kind) {
        BindingKind.PROJECT -> ScopeLabel(icon ?: IconGlyph.FolderLine, label ?: display?.projectName ?: projectLabel)
        BindingKind.TASK -> ScopeLabel(icon ?: IconGlyph.TerminalBoxLine, label ?: display?.targetName ?: taskLabel)
    }
}

/**
 * Page views of a voice conversation while its screen is resumed: the task detail view of a
 * stored conversation (first form), or the voice mode view of the live one (second form).
 */
class PageViewTracker private constructor(
    private val owner: LifecycleOwner,
    private val onResumeChange: (Ref.BooleanRef) -> Unit,
) : (DisposableEffectScope) -> DisposableEffectResult {

    constructor(owner: LifecycleOwner, conversation: Conversation?, taskId: String, isArchived: Boolean) :
        this(owner, { wasResumed -> trackTaskDetailViewed(owner, wasResumed, conversation, taskId, isArchived) })

    constructor(owner: LifecycleOwner, isVoiceMode: Boolean, activeConversation: Conversation?, displayConversation: Conversation?) :
        this(owner, { wasResumed ->
            val resumed = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            val conversation = activeConversation ?: displayConversation
            if (resumed && !wasResumed.element && isVoiceMode && conversation != null) {
                conversation.analytics?.trackEvent("voice_mode_page_viewed")
            }
            wasResumed.element = resumed
        })

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val wasResumed = Ref.BooleanRef()
        onResumeChange(wasResumed)
        val observer = LifecycleEventObserver { _, _ -> onResumeChange(wasResumed) }
        owner.lifecycle.addObserver(observer)
        return scope.onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
