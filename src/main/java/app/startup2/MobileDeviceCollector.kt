/*
 * Runs device-ID acquisition through the activity's device binder when invoked.
 */
package app.startup2

import com.alnevio.mobile.MainActivity

class MobileDeviceCollector(private val activity: MainActivity) {
    suspend operator fun invoke() {
        acquireDeviceId(activity.deviceBinder)
    }
}
