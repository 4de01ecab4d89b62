/*
 * Implements SettingsStore with bodies that do nothing: logging and writes are ignored, and both
 * lookups return null.
 */
package app.chat

object NoOpTelemetry : SettingsStore {
    override fun log(userID: String) = Unit
    override fun put(scope: String?, modelId: String?) = Unit
    override fun format(key: String?, fallback: String?): String? = null
    override fun read(key: String?): String? = null
    override fun write(key: String?, field: String?, value: String?) = Unit
}
