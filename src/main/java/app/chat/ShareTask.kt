/*
 * A single no-argument callback whose eleven stored slots serve two unrelated jobs, chosen by
 * kind. Kinds 0 and 1 set a shared flag. When the text state and both list states are empty, they
 * also pass the session id and two lists to three callbacks. Any other kind runs the share flow.
 * It either logs a policy block and opens the session id, or launches ShareTaskBody for loaded
 * artifact content in the given scope.
 */
package app.chat
import app.model.ConversationArtifactContent
import network.protocol.Navigation

import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShareTask private constructor(
    private val kind: Int,
    private val state: Any?,
    private val onShare: Any?,
    private val sessionId: String,
    private val context: Any?,
    private val scope: Any?,
    private val consent: Any?,
    private val onDone: Any?,
    private val stateFlow: Any?,
    private val title: Any?,
    private val onChanged: Any?
) : () -> Unit {
    /**
     * Share-button form. Kind is fixed to 2, and the slots hold the policy, context, coroutine
     * scope, source, done callback, artifact state, title and opener.
     */
    constructor(
        policy: ArtifactShareButtonPolicy,
        context: Context,
        sessionId: String,
        source: MessageSource,
        scope: CoroutineScope,
        stateFlow: MutableState<*>,
        onDone: () -> Unit,
        title: String,
        onShare: (Any?) -> Unit,
        opener: (Any?, Any?, Any?) -> Any?
    ) : this(2, policy, onShare, sessionId, context, scope, source, onDone, stateFlow, title, opener)

    /**
     * List form, where slot names no longer match their contents. context holds onSharing, scope
     * and onDone hold the two lists, and consent holds the change callback. stateFlow, title and
     * onChanged hold the text, title-list and list states.
     */
    constructor(
        changed: Ref.BooleanRef,
        onShare: (Any?) -> Unit,
        sessionId: String,
        onSharing: (Any?) -> Unit,
        list: ArrayList<*>,
        onChangedCallback: (Any?) -> Unit,
        list1: ArrayList<*>,
        textState: MutableState<*>,
        titleState: MutableState<*>,
        listState: MutableState<*>,
        kind: Int
    ) : this(kind, changed, onShare, sessionId, onSharing, list, onChangedCallback, list1, textState, titleState, listState)

    override fun invoke() {
        when (kind) {
        0, 1 -> {
                val changedFlag = state as Ref.BooleanRef
                val onSharing = context as (Any?) -> Unit
                val list = scope as ArrayList<*>
                val onChangedCallback = consent as (Any?) -> Unit
                val list1 = onDone as ArrayList<*>
                val titleState = title as MutableState<*>
                val listState = onChanged as MutableState<*>
                // The flag is set on every call, even when the callbacks below are skipped.
                changedFlag.element = true
                // All three must be empty. For example, text "" with both lists empty fires the
                // callbacks, while any typed text or list item leaves only the flag set. The text
                // state must hold a String and the others Lists, or the casts throw.
                if ((stateFlow as MutableState<*>).value.let { it as String }.length == 0 &&
                    (titleState.value as List<*>).isEmpty() &&
                    (listState.value as List<*>).isEmpty()
                ) {
                    (onShare as (Any?) -> Unit).invoke(sessionId)
                    onSharing.invoke(list)
                    onChangedCallback.invoke(list1)
                }
            }
            else -> task(state as ArtifactShareButtonPolicy, context as Context, consent as MessageSource, scope as CoroutineScope, onDone as () -> Unit, title as String, onChanged as (Any?, Any?, Any?) -> Any?)
        }
    }

    private fun task(policy: ArtifactShareButtonPolicy, ctx: Context, source: MessageSource, sc: CoroutineScope, done: () -> Unit, titleText: String, opener: (Any?, Any?, Any?) -> Any?) {
        // A restricted policy opens the session id instead of sharing, after logging the block.
        if (policy.restricted) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "artifact share blocked by organization policy", null)
            Navigation.open(ctx, sessionId)
            return
        }
        // Only a LoadedArtifact state is shared; any other value gives null content and nothing
        // happens.
        val content = (stateFlow as MutableState<*>).value as? LoadedArtifact
        val data: ConversationArtifactContent? = content?.content
        // The source must also be available. The body receives the stored onShare and the opener.
        if (data != null && source.isAvailable()) {
            sc.launch(block = ShareTaskBody(ctx, data, done, titleText, source, this.onShare as (Any?) -> Unit, opener, null))
        }
    }
}
