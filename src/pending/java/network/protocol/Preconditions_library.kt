// Copies of libraries' internals that R8 merged into Preconditions; the libraries' own classes do this work, and no
// project file calls these functions. Out of the build (listed in repeats.txt): the EVO/Orange SDK's VersionUtils
// (versionEquals, versionGreaterThan), the crash SDK's configuration bundle (buildCrashSdkConfig) and emoji2's
// DefaultEmojiCompatConfig lookup (buildEmojiFontConfig).
package network.protocol

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.core.provider.FontRequest
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.taobao.android.tcrash.config.TCrashEnv
import crash.CrashPreferences
import crash.CrashStorage
import crash.ProcessCrashStorage
import util.DebugLog
import util.ErrorReporter
import util.FileUtils
import util.NumberUtils
import java.io.File

internal object PreconditionsLibraryCopies {
    /**
     * Only two Strings can be equal. Surrounding whitespace is ignored, but "1.0" and "1.0.0" are
     * still not equal.
     */
    fun versionEquals(left: Any?, right: Any?): Boolean {
        if (left !is String || right !is String) {
            return false
        }
        val trimmedLeft = left.trim()
        val trimmedRight = right.trim()
        DebugLog.d("VersionUtils", "version equal compare: $trimmedLeft  $trimmedRight")
        return TextUtils.equals(trimmedLeft, trimmedRight)
    }
    /**
     * Returns false for non-String arguments, for equal versions, and for any exception thrown
     * during the comparison. Both sides are trimmed first.
     */
    fun versionGreaterThan(first: Any?, second: Any?): Boolean {
        var greater: Boolean
        try {
            if (first is String && second is String) {
                val left = first.trim()
                val right = second.trim()
                DebugLog.d("VersionUtils", "version value greaterThan compare: $left  $right")
                val leftSegments = Pattern.compile("\\.").split(left)
                val rightSegments = Pattern.compile("\\.").split(right)
                val count = leftSegments.size
                var index = 0
                while (index < count) {
                    // When every shared segment matches and the right side runs out first, the
                    // left counts as greater even if its extra segment is zero. So "1.2.0" beats
                    // "1.2", while "1.2" against "1.2.1" ends the loop and returns false.
                    if (index >= rightSegments.size) {
                        return true
                    }
                    // Segments that are equal as text are skipped. The first differing pair is
                    // compared as numbers, so "1.10" beats "1.9" even though "10" sorts before "9"
                    // as text.
                    if (leftSegments[index] != rightSegments[index]) {
                        return NumberUtils.toInt(0, leftSegments[index]) > NumberUtils.toInt(0, rightSegments[index])
                    }
                    index++
                }
                return false
            }
            greater = false
        } catch (throwable: Throwable) {
            ErrorReporter.report("VersionUtils.greaterThan", throwable)
            return false
        }
        return greater
    }
    fun buildCrashSdkConfig(env: TCrashEnv): Bundle {
        val bundle = Bundle()
        val version = env.appVersion()
        val paths: CrashStorage = ProcessCrashStorage(env.context(), env.processName())
        val baseDir = "app_tombstone/${env.processName()}/crashsdk"

        bundle.putBoolean("mBackupLogs", false)
        val backupDir = File(paths.rootDir(), "backup")
        // The backup directory is created before its path is handed over.
        FileUtils.ensureDirectory(backupDir)
        bundle.putString("mLogsBackupPathName", backupDir.absolutePath)
        bundle.putString("mTagFilesFolderName", "$baseDir/tags")
        bundle.putString("mCrashLogsFolderName", "$baseDir/logs")
        bundle.putInt("mAnrTraceStrategy", 2)
        bundle.putInt("mMaxAnrLogcatLineCount", 200)
        bundle.putBoolean("mEncryptLog", false)
        // This name reads the clock separately from now, so its timestamp can differ from the
        // native log name's.
        bundle.putString("mJavaCrashLogFileName", "java_${System.currentTimeMillis()}_java.log")

        val now = System.currentTimeMillis()
        val formatter = java.text.SimpleDateFormat("yyyyMMddHHmmss")
        // Formatted in a fixed GMT+8 zone, regardless of the device's zone.
        formatter.timeZone = java.util.TimeZone.getTimeZone("GMT+8")
        val logKey = StringBuilder().apply {
            append("CrashSDK_3.6.8.0_df_df_df_")
            // APP_KEY falls back to "0" when not set.
            append(env.getString("APP_KEY", "0"))
            append("_")
            append(now)
            append("_")
            append(version)
            append("_")
            append(formatter.format(java.util.Date(now)))
            append("_")
        }

        // Native crashes are marked ignored only when the ignoreNativeCrash preference is set and
        // the process name contains one of these names.
        val ignoreProcesses = hashSetOf(":sandboxed_privilege_process", ":gpu_process")
        val processName = env.processName()
        val isIgnored = CrashPreferences.of(env.context()).getBoolean(
            "ignoreNativeCrash",
            false,
        ) &&
            ignoreProcesses.any(processName::contains)

        bundle.putString("mNativeCrashLogFileName", logKey.append(if (isIgnored) "_ignore_jni.log" else "_jni.log").toString())
        bundle.putBoolean("enableJavaLog", false)
        bundle.putBoolean("enableUnexpLog", false)
        bundle.putBoolean("mCallJavaDefaultHandler", false)
        bundle.putBoolean("mCallNativeDefaultHandler", true)
        bundle.putBoolean("mZipLog", false)
        bundle.putBoolean("mEnableStatReport", false)
        bundle.putBoolean("mEnableStatSyncReport", false)
        bundle.putBoolean("mAddPvForNewDay", false)
        bundle.putBoolean("mDumpHprofDataForJavaOOM", false)
        bundle.putBoolean("mAutoDetectLifeCycle", true)
        bundle.putBoolean("useApplicationContext", false)
        bundle.putBoolean("mSyncUploadSetupCrashLogs", false)
        bundle.putBoolean("mSyncUploadLogs", false)
        bundle.putLong("mDisableSignals", 16386L)
        bundle.putLong("mDisableBackgroundSignals", 16384L)
        bundle.putInt("uploadLogDelaySeconds", -1)
        bundle.putInt("mUnexpInfoUpdateInterval", 15 * 60)
        // Falls back to the app version when no build id is configured.
        bundle.putString("mBuildId", env.getString("buildId", version))
        bundle.putBoolean("mMonitorBattery", false)
        return bundle
    }
    /**
     * Returns null when no system app provides the emoji font or its package cannot be read.
     */
    fun buildEmojiFontConfig(context: Context): FontRequestEmojiCompatConfig? =
        context.packageManager
            .let { packageManager ->
                checkNotNull(packageManager, "Package manager required to locate emoji font provider")
                val emojifontIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
                val resolveInfos = packageManager.queryIntentContentProviders(emojifontIntent, 0)

                val firstSystemProvider = resolveInfos
                    .asSequence()
                    .mapNotNull { resolveInfo -> resolveInfo.providerInfo }
                    .firstOrNull { providerInfo ->
                        providerInfo.applicationInfo?.let {
                            // Only providers from apps with FLAG_SYSTEM qualify, and the first in
                            // query order is used.
                            it.flags and ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM
                        } == true
                    }

                firstSystemProvider?.let { provider ->
                    try {
                        val packageInfo = packageManager.getPackageInfo(
                            provider.packageName,
                            PackageManager.GET_SIGNATURES,
                        )
                        // The provider's signing certificates go into the FontRequest, which loads
                        // a font only from a provider with matching signatures.
                        val certificates = packageInfo.signatures.map { it.toByteArray() }
                        FontRequest(
                            provider.authority,
                            provider.packageName,
                            "emojicompat-emoji-font",
                            java.util.Collections.singletonList(certificates),
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                        null
                    }
                }

            }?.let { config ->
                FontRequestEmojiCompatConfig(context, config)
            }
}
