package app.session2

import app.model.DeviceSettings
import app.model.DeviceSettingsSnapshot
import com.alnevio.mobile.domain.entities.RemoteDevice
import org.json.JSONObject

/*
 * What RemoteDeviceRepository reads beside the built device model: the settings snapshot of a
 * device settings reply (and of a settings receipt, which carries the same fields), the alias rule
 * of a device rename, and the device id under the name the repository reads it by.
 */

/** The device's id (RemoteDevice.id), as the repository names it. */
internal val RemoteDevice.deviceId: String get() = id

internal object DeviceSettingsParser {
    /**
     * The settings revision ("settings_revision", else "revision"), the two settings of the
     * "settings" object (each false when absent) and, when sent, whether mobile may write them.
     * A reply without a revision is malformed and throws [org.json.JSONException].
     */
    fun parseSnapshot(payload: JSONObject): DeviceSettingsSnapshot {
        val revision = payload.optString("settings_revision").takeIf { it.isNotEmpty() } ?: payload.getString("revision")
        val settings = payload.optJSONObject("settings") ?: JSONObject()
        return DeviceSettingsSnapshot(
            revision,
            DeviceSettings(
                allowMobileRemoteControl = settings.optBoolean("allow_mobile_remote_control", false),
                keepAwake = settings.optBoolean("keep_awake", false),
            ),
            if (payload.has("mobile_settings_write_allowed")) payload.getBoolean("mobile_settings_write_allowed") else null,
        )
    }
}

internal object AliasValidator {
    /** The longest alias a device keeps, in characters. */
    const val MAX_LENGTH = 64

    /**
     * A blank alias is valid (it clears the alias); any other must have at most [MAX_LENGTH]
     * characters once trimmed and no control characters.
     */
    fun isValid(alias: String): Boolean {
        val trimmed = alias.trim()
        return trimmed.isEmpty() || (trimmed.length <= MAX_LENGTH && trimmed.none { Character.isISOControl(it) })
    }
}
