/*
 * IDE device session scope; the one-argument constructor leaves remoteDeviceID null.
 */
package app.model

/** IDE 设备作用域 */
data class IdeDevice(
  val environmentIds: List<String>, val remoteDeviceID: String?
) : SessionScope {
  constructor(environmentIDs: List<String>) : this(environmentIDs, null)
}
