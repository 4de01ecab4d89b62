package app.build

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * The installed app's version and build type, read from its own PackageManager entry: the
 * version name and code of the context's package, and "debug" or "release" from the
 * FLAG_DEBUGGABLE flag of its ApplicationInfo.
 */
data class AppBuild(
    val versionName: String,
    val versionCode: Long,
    val buildType: String,
) {
    companion object {
        /** Reads the build of the package [context] belongs to. */
        fun current(context: Context): AppBuild {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            return AppBuild(
                info.versionName.orEmpty(),
                info.longVersionCode,
                if (debuggable) "debug" else "release",
            )
        }
    }
}
