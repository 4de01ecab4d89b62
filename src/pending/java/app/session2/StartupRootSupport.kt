package app.session2

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import app.model.ArtifactAccessMode
import app.telemetry.OutcomeStatus
import app.telemetry.StartupStage
import app.telemetry.StartupTelemetryTracker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An artifact access mode set for debugging; while it is not null, the root content uses it in
 * place of the one the account's policy gives. Nothing sets it in a release build.
 */
val debugEnvironmentOverride = MutableStateFlow<ArtifactAccessMode?>(null)

/**
 * A modifier that reports [stage] to the startup [tracker] when the content it wraps first draws,
 * with the time since [startTimeMs] (elapsed realtime); later frames report nothing.
 */
@Composable
fun trackFirstFrame(tracker: StartupTelemetryTracker, stage: StartupStage, startTimeMs: Long): Modifier {
    val reported = remember { AtomicBoolean(false) }
    return Modifier.drawWithContent {
        drawContent()
        if (reported.compareAndSet(false, true)) {
            tracker.recordPhase(stage, SystemClock.elapsedRealtime() - startTimeMs, OutcomeStatus.SUCCESS, null, emptyMap())
        }
    }
}
