package app.liveactivity

import android.content.Context

/** Holds the application context the live-activity controller checks notification permission with. */
class LiveActivityPermissionChecker(val context: Context)
