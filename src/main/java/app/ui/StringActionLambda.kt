package app.ui

import app.bridge.CleanupTask
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import androidx.compose.ui.semantics.contentDescription
import app.telemetry.TechnicalAttributes
import com.alnevio.mobile.data.repositories.SessionEventDTO

/**
 * Each instance runs one branch chosen by kind with the stored string; branches 5, 6, 8 and 11
 * return a Boolean match and 14 returns a CleanupTask, all others Unit.
 */
class StringActionLambda(@JvmField val value: String?, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Always builds kind 11; the dto argument is ignored.
     */
    constructor(dto: SessionEventDTO?, value: String?) : this(value, 11)

    override fun invoke(scope: Any?): Any? = when (kind) {
        13 -> { (scope as TechnicalAttributes).putAttribute("control_request_id", value); Unit }
        // value must not be null; the returned CleanupTask is the dispose handler for this effect.
        14 -> { (scope as DisposableEffectScope); AppLogger.write(LogLevel.INFO, "Relay.Nav", "workspace presentation event=mounted workspace=${value!!}", null); CleanupTask(6, value) }
        else -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
    }
}
