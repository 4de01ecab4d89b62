package app.session2


/** Routes a four-argument call to one of several bound receiver methods, chosen by the dispatch case. */
internal class DispatchAdapter(
    private val _dispatchCase: Int,
    private val receiver: Any,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(
        a: Any?,
        b: Any?,
        c: Any?,
        d: Any?,
    ): Any? =
        when (_dispatchCase) {
            // No file constructs a DispatchAdapter, so no case is reached; the cases are in DispatchAdapter.uncalled.kt.
            else -> throw IllegalStateException("DispatchAdapter case $_dispatchCase")
        }
}
