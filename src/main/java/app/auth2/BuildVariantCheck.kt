package app.auth2

import android.os.Build
import util.AppUtils

/** The device's build variant ("user", "userdebug" or "eng"), which the password login screen reads as it composes and submits. */
internal fun AppUtils.Companion.checkBuildVariant(): String = Build.TYPE
