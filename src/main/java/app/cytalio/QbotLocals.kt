package app.cytalio

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The bots' composition locals (written from ProfileApplyJob, which reads [profileLocal]). */
object QbotLocals {
    /** The bot profile state the screens below it show; null when none is provided. */
    @JvmField
    val profileLocal: ProvidableCompositionLocal<QbotProfileState?> = staticCompositionLocalOf { null }
}

/** The qbot host step's registrar: a screen claims a qbot action name, and the step hands it that action's payload. */
val LocalQbotRegistrar = staticCompositionLocalOf<((Pair<String, (String) -> Unit>) -> Unit)?> { null }

/** The client of the open qbot session; null while qbot is closed to the account. */
val LocalQbotClient = staticCompositionLocalOf<QbotClient?> { null }

/** Opens a qbot link (target, payload) in the open session; null while there is none. */
val LocalQbotLinkHandler = staticCompositionLocalOf<(suspend (String, String) -> Unit)?> { null }

/** An override of the hosted qbot surface; the host step provides none. */
val LocalQbotOverride = staticCompositionLocalOf<Any?> { null }
