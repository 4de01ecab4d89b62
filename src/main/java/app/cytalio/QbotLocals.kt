package app.cytalio

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The bots' composition locals (part bots, botsJ, session 41; written from ProfileApplyJob, which reads [profileLocal]). */
object QbotLocals {
    /** The bot profile state the screens below it show; null when none is provided. */
    @JvmField
    val profileLocal: ProvidableCompositionLocal<QbotProfileState?> = staticCompositionLocalOf { null }
}
