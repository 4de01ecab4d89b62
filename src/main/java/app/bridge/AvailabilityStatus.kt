package app.bridge

import androidx.compose.ui.MotionDurationScale
import java.util.concurrent.atomic.AtomicReference

/**
 * A window's motion duration scale: the system animation scale that `StateObserverJob` forwards into [scale]
 * through `CallbackRouter` id 0 (written from those calls).
 */
class AvailabilityStatus : MotionDurationScale {
    val scale = AtomicReference(1f)

    override val scaleFactor: Float get() = scale.get()
}
