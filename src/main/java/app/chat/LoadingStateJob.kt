/*
 * Coroutine body that raises a loading flag, runs onSuccess, sets state true only if onSuccess
 * returns, and always clears the flag.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LoadingStateJob(
	val onSuccess : suspend () -> Unit,
	val callbackHandler : MutableState<Boolean>,
	val state : MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(p1: CoroutineScope) {
		callbackHandler.value = true
		try {
			onSuccess()
			state.value = true
		} finally {
			callbackHandler.value = false
		}
	}
}
