package app.util

import app.diagnostics.AppLogger
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * The listeners MainActivity puts on the FCM token task: kind 5 hands the fetched token to its
 * [target] callback; kind 6 logs a failed fetch (only the error's class, never a token).
 */
class UpdateStateSink(private val kind: Int, private val target: Any?) : OnSuccessListener<Any?>, OnFailureListener {
    override fun onSuccess(result: Any?) {
        if (kind == 5) {
            @Suppress("UNCHECKED_CAST")
            (target as (Any?) -> Any?).invoke(result)
        }
    }

    override fun onFailure(error: Exception) {
        AppLogger.warn("Alnevio.Network", "FCM token fetch failed error_type=${error.javaClass.simpleName}", null)
    }
}
