/*
 * Suspends until WebStorage reports its origins, then resumes with the origin keys as a list of
 * strings.
 */
package app.voice.text

import android.webkit.WebStorage
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun WebStorage.getOrigins(): Any? =
  suspendCancellableCoroutine { continuation ->
    getOrigins(ValueCallbackAdapter(continuation, 0))
  }
