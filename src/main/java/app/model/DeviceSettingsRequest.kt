/*
 * Carries a map of settings changes tied to an expected revision, along with a request id and a
 * creation time.
 */
package app.model

data class DeviceSettingsRequest(
  val requestId: String,
  val expectedRevision: String,
  val changes: Map<String, Any?>,
  val createdAtMillis: Long,
)
