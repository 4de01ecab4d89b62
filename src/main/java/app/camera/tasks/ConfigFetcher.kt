package app.camera.tasks

import app.session.ResolvedConfig

/**
 * Resolves the QCS config for a request (app.session.ConfigResolveLoop). No file holds
 * it; written from the loop, its one caller: the request comes from the loop's request source.
 */
fun interface ConfigFetcher {
    suspend fun fetch(request: Any?): ResolvedConfig
}
