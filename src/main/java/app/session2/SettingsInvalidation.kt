/*
 * Pairs a nullable device ID with an availability flag, compared by value.
 */
package app.session2

data class SettingsInvalidation(val deviceID: String?, val availability: Boolean)
