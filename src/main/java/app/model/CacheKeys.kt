package app.model

/** Cache keys built from parts (TurnRefreshLambda's gate key): the parts joined with '|', a null part as empty. */
object CacheKeys {
    fun join(vararg parts: String?): String = parts.joinToString("|") { it.orEmpty() }
}
