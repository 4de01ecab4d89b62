package app.lifecycle

import app.auth.model.LoginTelemetryHost
import app.visibility.AppVisibilityEvent
import app.visibility.AppVisibilityListener
import dagger.Lazy
import voice.overlay.ProcessRuntime

/**
 * One visibility listener class serving three owners of the graph (key 69), chosen by kind: 0
 * the app localization, 1 the login telemetry host, 2 the voice runtime. The login telemetry host's
 * journey is persisted when the app goes to the background; the voice runtime's foreground flag
 * (seeded at its start, read when the visible host changes) follows each change.
 */
class VisibilityListenerAdapter private constructor(
    private val kind: Int,
    private val owner: Any,
) : AppVisibilityListener {
    constructor(owner: Lazy<*>, kind: Int) : this(kind, owner as Any)

    constructor(runtime: Any) : this(2, runtime)

    override val id: String
        get() = when (kind) {
            0 -> "appLocalization"
            1 -> "loginTelemetry"
            else -> "voiceRuntime"
        }

    override val isGated: Boolean
        get() = kind == 1

    override fun onForeground(event: AppVisibilityEvent) {
        if (kind == 2) (owner as ProcessRuntime).state.foreground.value = true
    }

    override fun onBackground(event: AppVisibilityEvent) {
        if (kind == 1) {
            ((owner as Lazy<*>).get() as LoginTelemetryHost).persistJourney()
        } else if (kind == 2) {
            (owner as ProcessRuntime).state.foreground.value = false
        }
    }
}
