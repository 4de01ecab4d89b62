package app.settings

import androidx.compose.runtime.Stable

@Stable
public data class AlnevioData(val data: UsageUiModel) : UsageMode {
  /**
   * Prints the prefix "Alnevio" rather than the class name.
   */
  override fun toString(): String = "Alnevio(data=$data)"
}
