package app.chat

import android.content.Context

/**
 * Launch helpers of the chat screens (for ContextContinuation2, the frame of
 * [resolveComposeContext]).
 */
object Launchers {
    /**
     * Resolves what a composable launch needs from [context] on the main thread: [block] gets the context, the
     * [owner] and the [name] and its answer is returned; [fallback] when there is no block. Guess: the frame keeps
     * the context, an owner, a name, two values and a three-argument block; [extra] is handed on unread.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    suspend fun resolveComposeContext(
        context: Context?,
        owner: Any?,
        name: String?,
        value: Any?,
        fallback: Any?,
        block: ((Context?, Any?, String?) -> Any?)?,
        extra: Any?,
    ): Any? = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main.immediate) {
        block?.invoke(context, owner, name) ?: value ?: fallback
    }
}
