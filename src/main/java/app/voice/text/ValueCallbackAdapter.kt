/*
 * Bridges a WebView ValueCallback to a continuation. kind chooses the conversion: map keys as
 * strings, Unit, a nullable Boolean, or a string compared with "true".
 */
package app.voice.text

import android.webkit.ValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ValueCallbackAdapter<T>(
  private val continuation: CancellableContinuation<Any?>,
  private val kind: Int,
) : ValueCallback<T> {
  override fun onReceiveValue(value: T) {
    when (kind) {
      0 -> continuation.resume((value as Map<*, *>).keys.map { it.toString() })
      1 -> continuation.resume(Unit)
      2 -> continuation.resume(value as Boolean?)
      else -> if (continuation.isActive) continuation.resume((value as String?) == "true")
    }
  }
}
