package app.compat

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import androidx.annotation.RequiresApi

/** The system's records of how the app's processes ended (API 30 and up). */
object ExitReasonsCompat {
    /** The records of process [pid] of [processName]'s package, newest first. */
    @RequiresApi(30)
    fun getHistoricalProcessExitReasons(activityManager: ActivityManager, processName: String, pid: Int): List<ApplicationExitInfo> =
        activityManager.getHistoricalProcessExitReasons(processName, pid, 0)
}
