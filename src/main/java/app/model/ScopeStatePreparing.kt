/*
 * A session scope holding environment IDs and an optional remote device ID, compared by value on
 * both.
 */
package app.model

class ScopeStatePreparing(
  val environmentIds: List<String>,
  val remoteDeviceId: String?,
) : SessionScope {
  override fun equals(other: Any?): Boolean =
    this === other ||
      (other is ScopeStatePreparing &&
        environmentIds == other.environmentIds &&
        remoteDeviceId == other.remoteDeviceId)

  override fun hashCode(): Int {
    // List equality and hashing follow element order, so reordered IDs make a different value.
    var result = environmentIds.hashCode()
    result = 31 * result + (remoteDeviceId?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "EditorAgentDevice(environmentIds=$environmentIds, remoteDeviceID=$remoteDeviceId)"
}
