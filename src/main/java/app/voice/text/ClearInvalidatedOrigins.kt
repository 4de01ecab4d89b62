/*
 * Invalidates matching documents in every live view, then deletes each WebStorage origin the
 * predicate accepts. A null or false predicate result skips the entry, and the logged count is the
 * number of views visited, not origins deleted.
 */
package app.voice.text

import android.webkit.WebStorage
import app.auth3.LambdaDispatcher
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.withTimeout

internal suspend fun clearInvalidatedOrigins(predicate: LambdaDispatcher) {
  // The keys are copied under the map's lock so the loop below runs without holding it.
  val views = synchronized(PlanFetchState.liveViews) { PlanFetchState.liveViews.keys.toList() }
  views.forEach { menuState -> menuState.invalidateDocument { predicate(it) == true } }
  val storage = WebStorage.getInstance()
  val origins =
    withTimeout(5_000) { storage.getOrigins() } as List<Any?>
  origins
    .filter { predicate(it) == true }
    .forEach { storage.deleteOrigin(it as String) }
  AppLogger.log(LogLevel.INFO, "Acme.WebView", "navigation stage=invalidate count=${views.size}")
}
