package app.chat

import androidx.compose.foundation.ScrollState

class PagerScrollCoroutine(
	private val state: ScrollState,
) {
	/**
	 * Passes the difference between the two values read from state to n0.b1_2.i.
	 */
	suspend fun run() {
		val fraction = state.d.f()
		val diff = state.a.f()
		n0.b1_2.i(state, fraction - diff)
	}
}
