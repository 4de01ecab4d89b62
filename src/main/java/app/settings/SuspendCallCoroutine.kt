/*
 * Suspending function value that clears whichever cleanup contract it receives.
 */
package app.settings

import app.auth.CacheCleanupContract

internal val runCacheCleanup: suspend (CacheCleanupContract) -> Unit = { it.clear() }
