package app.lifecycle

import app.auth.model.LoginTelemetryHost
import app.visibility.AppVisibilityEvent
import app.visibility.AppVisibilityListener
import dagger.Lazy

/**
 * One visibility listener class serving three owners of the graph (key 69), chosen by kind: 0
 * the app localization, 1 the login telemetry host, 2 the voice runtime. Only the login telemetry
 * host has work on a change: its journey is persisted when the app goes to the background.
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

    override fun onForeground(event: AppVisibilityEvent) = Unit

    override fun onBackground(event: AppVisibilityEvent) {
        if (kind == 1) {
            ((owner as Lazy<*>).get() as LoginTelemetryHost).persistJourney()
        }
    }
}
