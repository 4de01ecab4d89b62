package app.session2

/** Function reference to [maxOf] for two ints. */
internal object MaxOfAdapter : Function2<Any?, Any?, Any> {
    /**
     * Both arguments must be Numbers; anything else throws ClassCastException, and longs are
     * narrowed to int.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any =
        maxOf((p1 as Number).toInt(), (p2 as Number).toInt())
}
