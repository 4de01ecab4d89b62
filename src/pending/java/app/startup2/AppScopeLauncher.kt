package app.startup2

import O0.a0_2
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.launch

class AppScopeLauncher(
    private val activity: MainActivity,
    private val enabledFlow: a0_2<Boolean>
) {
    fun launch() {
        // The flag is read once at call time; a later change to true starts nothing.
        if (enabledFlow.value) {
            activity.appScope.scope.launch {
                MobileDeviceCollector(activity).invoke()
            }
        }
    }
}
