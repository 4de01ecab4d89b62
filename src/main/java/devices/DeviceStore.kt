package devices

import android.content.Context
import android.content.SharedPreferences

/** The devices the conversation screen last saw, by id, kept in the app's preferences. */
class DeviceStore(private val prefs: SharedPreferences) {
    fun lastSeen(deviceId: String): Long? = prefs.getLong(deviceId, -1L).takeIf { it >= 0 }

    fun markSeen(deviceId: String, atMillis: Long) {
        prefs.edit().putLong(deviceId, atMillis).apply()
    }
}

fun createDeviceStore(context: Context): DeviceStore =
    DeviceStore(context.getSharedPreferences("conversation_devices", Context.MODE_PRIVATE))
