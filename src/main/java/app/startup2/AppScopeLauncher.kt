/*
 * Starts device-ID collection in the activity's app scope. It does this only if the enabled state
 * is true when launch() runs.
 */
package app.startup2

import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class AppScopeLauncher(
    private val activity: MainActivity,
    private val enabledFlow: MutableState<Boolean>
) {
    fun launch() {
        if (enabledFlow.value) {
            activity.appScope.scope.launch {
                MobileDeviceCollector(activity).invoke()
            }
        }
    }
}
