/*
 * Loads this device's notification toggles into one state flow when created and writes the current
 * toggles back on request. The init coroutine first reads the system notification setting, then
 * looks up the stored device id; without one it shows a not-logged-in message, otherwise it fills
 * the four toggles from the repository. Load and save failures are logged and turned into a
 * localized message through ErrorMapper. Only the first status refresh sends the screen-view
 * event.
 */
package app.settings

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ErrorMapper
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.model.NotificationPreferences
import app.session2.DeviceNotificationConfigRepository
import app.session2.MobileDeviceRepository
import app.telemetry.EventTracker
import com.alnevio.mobile.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** ViewModel for the notification settings screen. */
public class NotificationSettingsViewModel(
    private val repository: DeviceNotificationConfigRepository,
    private val mobileDeviceRepository: MobileDeviceRepository,
    private val application: Application,
    private val telemetry: EventTracker,
    @JvmField val languageManager: AppLocalization,
) :
    ViewModel() {

  /**
   * Starts loading with all four toggles on; they stay on if loading fails.
   */
  @JvmField internal val _uiState =
      MutableStateFlow(NotificationSettingsUiState(isLoading = true, taskCompleted = true, qa = true,  askPermission = true, planReview = true))
  public val uiState: StateFlow<NotificationSettingsUiState> = _uiState.asStateFlow()

  /**
   * Makes the view event fire at most once per ViewModel, even though onResumed refreshes
   * repeatedly.
   */
  private var viewTracked = false

  init {
    viewModelScope.launch {
      _uiState.update { it.copy(isLoading = true, errorMessage = null) }
      // Runs before the device id check, so the system flag and the view event are recorded even
      // when signed out.
      refreshNotificationStatus()
      val deviceId = mobileDeviceRepository.getStoredDeviceId()
      if (deviceId == null) {
        _uiState.update {
          it.copy(isLoading = false, errorMessage = languageManager.getString(R.string.common_not_logged_in))
        }
        return@launch
      }

      try {
        val config = repository.getNotificationConfig(deviceId)
        _uiState.update {
          it.copy(
              isLoading = false,
              taskCompleted =
              config.taskCompleted,
              qa = config.qaReview,
              askPermission = config.askPermission,
              planReview = config.planReview,
          )
        }
      } catch (e: Exception) {
        AppLogger.info("Alnevio.Network", "Failed to load notification preferences: ${e.message}")
        _uiState.update {
          // The lambda lets ErrorMapper resolve its strings through languageManager.
          it.copy(isLoading = false, errorMessage = ErrorMapper.buildErrorDisplay(e) { languageManager.getString(it) }.message)
        }
      }
    }
  }

  public fun refreshNotificationStatus() {
    // Asks the system whether notifications are enabled for the app.
    val isEnabled = NotificationManagerCompat.from(application).areNotificationsEnabled()
    _uiState.update { it.copy(isSystemNotificationEnabled = isEnabled) }
    if (!viewTracked) {
      viewTracked = true
      // For example, with notifications blocked the event carries system_notification_status set
      // to off.
      telemetry.track("notification_settings_viewed", mapOf("system_notification_status" to if (isEnabled) "on" else "off"))
    }
  }

  /** The screen is back in front: the system setting may have changed meanwhile. */
  public fun onResumed() {
    refreshNotificationStatus()
  }

  public fun trackToggleChanged(category: String, enabled: Boolean) {
    telemetry.track("notification_toggle_changed", mapOf("category" to category, "enabled" to enabled))
  }

  public fun saveNotificationPreferences(onDone: () -> Unit) {
    viewModelScope.launch {
      val deviceId =
          mobileDeviceRepository.getStoredDeviceId()
              ?: run {
                // onDone runs before the error message is set.
                onDone()
                _uiState.update {
                  it.copy(errorMessage = languageManager.getString(R.string.common_not_logged_in))
                }
                return@launch
              }
      // Snapshots the toggles at the moment the coroutine runs; later changes need another save.
      val state = _uiState.value
      // Arguments are positional, so their order must match the NotificationPreferences
      // constructor.
      val preferences =
          NotificationPreferences(
                  state.taskCompleted,
              state.qa,
              state.askPermission,
              state.planReview,
          )
      try {
        repository.updateNotificationConfig(deviceId, preferences)
      } catch (e: Exception) {
        AppLogger.info(
            "Alnevio.Network",
            "Failed to update notification preferences: ${e.message}",
        )
        onDone()
        _uiState.update {
          it.copy(errorMessage = ErrorMapper.buildErrorDisplay(e) { languageManager.getString(it) }.message)
        }
      }
    }
  }
}
