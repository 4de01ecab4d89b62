package app.session

/**
 * What one QCS config resolve gave (ConfigResolveLoop): the config unchanged since the last
 * resolve, or a new one. Written from the loop, which compares with [Unchanged] (guess: the new config as its JSON).
 */
sealed class ResolvedConfig {
    object Unchanged : ResolvedConfig()

    data class Updated(val json: String) : ResolvedConfig()
}

/** Takes each resolved config (ConfigResolveLoop). */
fun interface ResponseCallback {
    operator fun invoke(config: ResolvedConfig)
}
