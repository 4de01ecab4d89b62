// The whole former app/cytalio/LoadCoroutine.kt, renamed line for line, out of the build: no file calls
// QbotSettingsRepository.open(Boolean), and the load(Boolean) it forwards to stands in no file.
package app.cytalio

/** Loads from the repository with the given flag and returns the result. */
suspend fun QbotSettingsRepository.open(refresh: Boolean) = load(refresh)
