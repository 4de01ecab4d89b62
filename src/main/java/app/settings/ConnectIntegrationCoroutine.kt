package app.settings

import android.app.Activity

/**
 * Binds [activity] to [block] so the action can be run as a parameterless suspend call.
 */
fun <T> ConnectIntegrationCoroutine(
    block: suspend (Activity) -> T,
    activity: Activity,
): suspend () -> T = { block(activity) }
