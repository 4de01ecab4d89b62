package app.bridge

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import app.context.ApplicationContextHolder

/**
 * The host app's version code and base revision code, read from its PackageManager entry through the context that
 * ApplicationContextHolder keeps; 0 while it holds none. PrimaryConfig and SecondaryConfig read them on every call.
 */
object AppBridge {
    @JvmStatic
    fun getVersionCode(): Int = packageInfo()?.let { PackageInfoCompat.getLongVersionCode(it).toInt() } ?: 0

    @JvmStatic
    fun getRevisionCode(): Int = packageInfo()?.baseRevisionCode ?: 0

    private fun packageInfo(): PackageInfo? {
        val context = ApplicationContextHolder.INSTANCE.context ?: return null
        return runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
    }
}
