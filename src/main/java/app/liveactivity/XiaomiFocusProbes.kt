package app.liveactivity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.account.FocusOsVersion

/**
 * Whether the system UI supports the super island: the `persist.sys.feature.island` system
 * property, read through SystemProperties; false when it can't be read.
 */
class IslandSupportCheck private constructor() : () -> Boolean {
    override fun invoke(): Boolean = runCatching {
        Class.forName("android.os.SystemProperties")
            .getMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, "persist.sys.feature.island", false) as Boolean
    }.getOrDefault(false)

    companion object {
        @JvmField val instance = IslandSupportCheck()
    }
}

/** The focus notification protocol the system UI speaks: the `notification_focus_protocol` system setting, 0 when absent. */
class FocusProtocolReader private constructor() : (Context) -> Int {
    override fun invoke(context: Context): Int =
        runCatching { Settings.System.getInt(context.contentResolver, "notification_focus_protocol", 0) }.getOrDefault(0)

    companion object {
        @JvmField val instance = FocusProtocolReader()
    }
}

/**
 * Whether this app may post focus notifications: the status bar's public notification provider
 * answers `canShowFocus` for the app's package; false when it can't be asked.
 */
class CanShowFocusQuery private constructor() : (Context) -> Boolean {
    override fun invoke(context: Context): Boolean = runCatching {
        val extras = Bundle().apply { putString("package", context.packageName) }
        context.contentResolver
            .call(Uri.parse("content://miui.statusbar.notification.public"), "canShowFocus", null, extras)
            ?.getBoolean("canShowFocus", false) ?: false
    }.getOrDefault(false)

    companion object {
        @JvmField val instance = CanShowFocusQuery()
    }
}

/**
 * The vendor probe of an allow-listed device: protocol 3 is focus OS 3, protocols 1 and 2 are focus
 * OS 2, anything else none; live activities are ready locally when a protocol is spoken (protocol 3
 * also needs the super island) and the app may post focus notifications.
 */
internal fun probeVendor(context: Context): VendorLiveProbe {
    val protocol = FocusProtocolReader.instance(context)
    val version = when {
        protocol >= 3 -> FocusOsVersion.XIAOMI_FOCUS_OS3
        protocol >= 1 -> FocusOsVersion.XIAOMI_FOCUS_OS2
        else -> FocusOsVersion.NONE
    }
    val spoken = version != FocusOsVersion.NONE &&
        (version != FocusOsVersion.XIAOMI_FOCUS_OS3 || IslandSupportCheck.instance())
    return VendorLiveProbe(version, spoken && CanShowFocusQuery.instance(context))
}
