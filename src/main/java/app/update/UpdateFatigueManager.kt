package app.update

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Update notification fatigue manager —— implement Discard cycle control.
 *
 * ### Frequency limit rule
 * - **First-time guaranteed display**: 没有 Dismiss 记录时，Always return `false` (allow display)
 * - **24 小时 Cool-down**: 同一版本 Dismiss后 24 小时内返回 `true` (suppress display)
 * - **版本变化即 reset**: new版本 (Version Code 不 Same) 恢复 Initial Allow 状态
 *
 * ### 所有权
 * - 存储：[updateFatigueDataStore]
 * - 提交语义：fire-and-forget
 */
class UpdateFatigueManager(private val context: Context) {
    companion object {
        private const val TAG = "Alnevio.Update"

        /** Dismiss 后的 Cool-down 时长 (24 小时)。 */
        private const val DISMISS_COOLDOWN_MS = 86_400_000L

        @JvmField val DISMISSED_VERSION_KEY = intPreferencesKey("dismissed_version_code")
        @JvmField val DISMISS_TIMESTAMP_KEY = longPreferencesKey("dismiss_timestamp")
    }

    /**
     * Writes run on this scope so recordDismissal returns without waiting. SupervisorJob keeps one
     * failed write from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Record dismissal —— 写入当前版本 Version Code 和 Current Time Stamp.
     *
     * @param versionCode Dismiss时的 Latest Version ID
     */
    fun recordDismissal(versionCode: Int) {
        AppLogger.info(TAG, "UpdateFatigueManager: recordDismissal versionCode=$versionCode")
        scope.launch {
            // Version and timestamp are written in one edit, so a later read sees both new values
            // or neither.
            context.updateFatigueDataStore.edit { prefs ->
                prefs[DISMISSED_VERSION_KEY] = versionCode
                prefs[DISMISS_TIMESTAMP_KEY] = clock.invoke()
            }
        }
    }

    /**
     * Judge 当前版本是否 suppress display。
     *
     * 规则:
     * 1. no saved Discard record -> false (allow显示)
     * 2. 记录的 Version Code 与当前 Version Code 不 Same -> false (版本变化 reset)
     * 3. Discard距现 < 24 小时 -> true (suppress显示)
     * 4. Discard距现 >= 24 小时 -> false (allow显示)
     *
     * @param versionCode 当前版本 Version ID
     * @return `true` if应 suppress display; `false` 如应Allow显示
     */
    suspend fun shouldSuppress(versionCode: Int): Boolean {
        // One snapshot is read, so the version and timestamp below always come from the same
        // state.
        val prefs = context.updateFatigueDataStore.data.first()

        val dismissedVersion = prefs[DISMISSED_VERSION_KEY]
        val dismissedAt = prefs[DISMISS_TIMESTAMP_KEY]

        // case 1: no saved Discard record -> Always显示
        if (dismissedVersion == null || dismissedAt == null) {
            AppLogger.info(TAG, "UpdateFatigueManager: shouldSuppress=false (no prior dismissal record)")
            return false
        }

        // case 2: 版本变化 reset
        if (dismissedVersion != versionCode) {
            AppLogger.info(TAG, "UpdateFatigueManager: shouldSuppress=false (version changed: stored=$dismissedVersion latest=$versionCode)")
            return false
        }

        // case 3 & 4: check是否在 Cool-down 期内
        val elapsed = clock.invoke() - dismissedAt
        // For example, a dismissal 23 h ago gives 82,800,000 < 86,400,000, so the update is
        // suppressed. At exactly 24 h it is shown again.
        val suppress = elapsed < DISMISS_COOLDOWN_MS
        AppLogger.info(TAG, "UpdateFatigueManager: shouldSuppress=$suppress (elapsed=${elapsed}ms cooldown=${DISMISS_COOLDOWN_MS}ms versionCode=$versionCode)")
        return suppress
    }
}
