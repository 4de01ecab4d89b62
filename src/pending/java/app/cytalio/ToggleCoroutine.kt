package app.cytalio

class ToggleCoroutine(
    @JvmField val store: BotListStore,
    @JvmField val wantLoading: Boolean,
    completion: Zb.d_2?
) : bc.i_2(2, completion), jc.n_2 {

    @JvmField
    var label: Int = 0

    /**
     * Each invocation builds a fresh instance via k so label starts at 0.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as Bd.B_2
        return (k(o1 as Zb.d_2, scope) as ToggleCoroutine).n(Vb.r_2.a)
    }

    override fun k(completion: Zb.d_2, value: Any?): Zb.d_2 {
        return ToggleCoroutine(store, wantLoading, completion)
    }

    override fun n(result: Any?): Any? {
        val suspended = ac.a_2.COROUTINE_SUSPENDED
        val state = label
        // Label 1 means toggleLoading already suspended; resuming returns its result.
        if (state != 0) {
            if (state != 1) {
                // Any other label means n ran without a fresh instance from k.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            V6.g_2.H(result)
            return result
        }
        V6.g_2.H(result)
        // Set before the call so a resumption after suspension takes the label 1 path.
        label = 1
        val outcome = BotListStore.toggleLoading(store, wantLoading, this)
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
