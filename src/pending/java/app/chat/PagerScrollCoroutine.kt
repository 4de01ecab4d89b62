package app.chat

class PagerScrollCoroutine(
	private val state: j0.y0_2,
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
