package app.system

import android.app.ActivityManager

/** The app's main process as the system's exit records name it, and the activity manager that keeps them (ExitReasonMapper). */
class ProcessExitSource(val processName: String, val activityManager: ActivityManager)
