package app.settings

import androidx.compose.runtime.Stable
import com.alnevio.mobile.features.settings.MeUsageResponse

@Stable public data class AlnevioUsageData(val usage: MeUsageResponse) : UsageLoadResult {
  /**
   * Prints the prefix "Alnevio" rather than the class name.
   */
  override fun toString(): String = "Alnevio(usage=$usage)"
}
