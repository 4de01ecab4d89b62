package app.session2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import app.telemetry.AppRootFirstFrameReporter
import app.telemetry.StartupStage
import app.telemetry.StartupTelemetryTracker

/**
 * The app root's first-frame report: the returned modifier marks the root visible once it is laid
 * out, and the effect then waits for the next frame and records [phase] with the time since
 * [startTimeMs] (elapsed realtime) through [telemetry], once per composition of the root.
 */
@Composable
fun trackFirstFrame(telemetry: StartupTelemetryTracker, phase: StartupStage, startTimeMs: Long): Modifier {
    val visible = remember { mutableStateOf(false) }
    val rendered = remember { mutableStateOf(false) }
    val telemetryRef = remember { mutableStateOf(telemetry) }
    telemetryRef.value = telemetry
    val outcomeRef = remember { mutableStateOf<String?>(null) }
    val attributesRef = remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    LaunchedEffect(visible.value) {
        AppRootFirstFrameReporter(phase, startTimeMs, visible, rendered, telemetryRef, outcomeRef, attributesRef).report()
    }
    return Modifier.onGloballyPositioned { visible.value = true }
}
