/*
 * Holds override entries, a change callback and an optional desktop environment type.
 */
package app.chat

import app.model.EnvironmentType

data class DeviceEditorVisibility(
  val overrides: Map<*, *>,
  val onChange: (Any?) -> Any?,
  val desktopSource: EnvironmentType?
)
