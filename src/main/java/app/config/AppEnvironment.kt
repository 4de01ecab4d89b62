package app.config

/**
 * The app's environment under the name the settings screen reads it by: [current] is the process's
 * runtime environment (app.runtime.AppEnvironment).
 */
object AppEnvironment {
    val current: app.runtime.AppEnvironment get() = app.runtime.AppEnvironment.getInstance()
}
