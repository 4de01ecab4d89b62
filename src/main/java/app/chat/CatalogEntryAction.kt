package app.chat

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The home composer's entry effect (ChatHelpers.ShowCatalogEntry): while enabled, an entry action
 * goes to the current event handler once the home composer is bound, and is then consumed through
 * the catalog's callback, so it runs once. With no handler, or no binding yet, the entry waits.
 */
class CatalogEntryAction(
    private val enabled: Boolean,
    private val entry: HomeComposerEntryAction?,
    private val bindingState: State<HomeComposerBinding?>,
    private val catalogState: State<kotlin.jvm.functions.Function0<*>>,
    private val handlerState: State<HomeComposerEventHandler?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) {
    operator fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        val action = entry ?: return
        if (bindingState.value == null) return
        val handler = handlerState.value ?: return
        handler.onEntryAction(action)
        catalogState.value.invoke()
    }
}
