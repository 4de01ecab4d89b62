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

/** The legacy desktop devices that may still need an upgrade, as the desktop session source loads them. */
typealias MergedDeviceResult = List<app.account.PossibleLegacyDesktopDevice>

/** One entry of the legacy-devices reply: the environment id, its label, connection status and last activity. */
internal class LegacyDeviceEntry(val id: String, val displayLabel: String, val status: String?, val lastActiveAt: String?)

internal class LegacyDevicesResponse(val devices: List<LegacyDeviceEntry>)

/**
 * Reads the legacy-devices reply: a "devices" array of objects with "id", "display_label", "status" and
 * "last_active_at" (the key names are the snake_case of the fields fetchLegacyDevices reads). Entries without an id
 * are skipped; null for an empty body.
 */
internal object LegacyDevicesResponseAdapter {
    fun fromJson(body: String): LegacyDevicesResponse? {
        if (body.isBlank()) return null
        val array = JSONObject(body).optJSONArray("devices") ?: return LegacyDevicesResponse(emptyList())
        val devices = (0 until array.length()).mapNotNull { index ->
            val entry = array.optJSONObject(index) ?: return@mapNotNull null
            val id = entry.optString("id").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            LegacyDeviceEntry(
                id,
                entry.optString("display_label"),
                entry.optString("status").takeIf { it.isNotEmpty() && !entry.isNull("status") },
                entry.optString("last_active_at").takeIf { it.isNotEmpty() && !entry.isNull("last_active_at") },
            )
        }
        return LegacyDevicesResponse(devices)
    }
}
