/*
 * Holds two device toggles and converts them to and from maps keyed by snake_case names: diff
 * emits the changed values, and applyChanges folds such a map back into a new instance.
 */
package app.model

data class DeviceSettings(
  val allowMobileRemoteControl: Boolean,
  val keepAwake: Boolean,
) {
  /**
   * Keeps this instance's value for each field that differs from other, so equal settings give an
   * empty map.
   */
  fun diff(other: DeviceSettings): Map<String, Any> = buildMap {
    if (allowMobileRemoteControl != other.allowMobileRemoteControl) {
      put("allow_mobile_remote_control", allowMobileRemoteControl)
    }
    if (keepAwake != other.keepAwake) put("keep_awake", keepAwake)
  }

  /**
   * A key that is absent or null keeps the current value, so {"keep_awake": true} changes only
   * keepAwake; a non-Boolean value makes the cast throw.
   */
  fun applyChanges(changes: Map<String, Any?>): DeviceSettings =
    DeviceSettings(
      allowMobileRemoteControl = changes["allow_mobile_remote_control"] as Boolean? ?: allowMobileRemoteControl,
      keepAwake = changes["keep_awake"] as Boolean? ?: keepAwake,
    )
}
