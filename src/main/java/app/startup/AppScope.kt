package app.startup

import kotlinx.coroutines.CoroutineScope

/**
 * The application-wide coroutine scope, outliving every screen; it launches like the scope it
 * wraps.
 */
class AppScope(val scope: CoroutineScope) : CoroutineScope by scope
