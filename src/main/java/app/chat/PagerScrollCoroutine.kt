package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

class PagerScrollCoroutine(
	private val state: ScrollState,
) {
	/**
	 * Scrolls by the difference between the state's maximum and current values, to the end.
	 */
	suspend fun run() {
		val fraction = state.maxValue
		val diff = state.value
		state.scrollBy((fraction - diff).toFloat())
	}
}
