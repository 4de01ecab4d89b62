package app.bridge

/**
 * Written from its one call, `ResultLambda` kind 3 (`defaultHandler`), which forwards its argument here: the
 * argument is handed back as it came (guess; no other caller says more).
 */
object InputResolver {
    @JvmStatic
    fun resolve(value: Any?): Any? = value
}
