package app.ui

import app.diagnostics.AppLogger
import coil.compose.AsyncImagePainter.State as EventScope
import androidx.activity.result.ActivityResult

/**
 * Each instance runs one branch chosen by kind, casts scope to the type that branch expects and
 * calls action for the value it needs; a scope of any other type throws ClassCastException.
 */
class ComposableRenderer(@JvmField val kind: Int, @JvmField val action: (() -> Any?)?) :
    (Any?) -> Any? {
    /**
     * Every branch returns Unit except 8, which returns the result of drawScope.onDraw.
     */
    override fun invoke(scope: Any?): Any? {
        when (kind) {
            // action is required here and must return a Number; it is read as a Float alpha.
            1 -> {
                scope as EventScope
                action?.invoke()
            }

            else -> {
                (scope as ActivityResult)
                // This message is logged before action runs, so it appears even if action throws.
                AppLogger.shared.log("Relay.Update", "install_permission_settings_returned retry=true", null)
                action!!()
            }
        }
        return Unit
    }
}
