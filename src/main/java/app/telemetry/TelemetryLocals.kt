package app.telemetry

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf

/** The telemetry session a screen's content runs under (the qbot panel provides its conversation's), null outside one. */
object TelemetryLocals {
    @JvmField
    val LocalTelemetrySession: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf { null }

    @JvmStatic
    fun provideSession(session: Any?): ProvidedValue<Any?> = LocalTelemetrySession provides session
}
