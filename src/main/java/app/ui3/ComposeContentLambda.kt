/*
 * Implements one callable object that stands in for several composable bodies. Each instance holds
 * up to three captured values and a caseIndex, and every call to invoke with (scope, composer,
 * changed) picks a branch by that index. Branch 0 shows a task completion banner inside an
 * animated-visibility scope and reuses its dismiss and open actions from the composer's remembered
 * slots until the captured queue, item or callback changes. Branch 1 shows the sign-in route and
 * skips the call when the changed bits say nothing moved. The captured values are cast on each
 * call, so the caller must put them in the slots the chosen branch expects.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize

import android.content.res.Configuration
import app.auth2.AuthLegalWebLink
import app.auth2.LoginViewModel2
import auth3.SessionManagerApi as AuthRoute
import app.automation.AutomationSource2
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.automation.AutomationFilter
import app.chat.ActionLambda4
import app.chat.ColorBrushDrawer
import app.chat.MultiCaseLambda
import app.components.TriCaptureAction
import app.core.BiCaptureAction
import app.diagnostics.AppLanguage
import app.diagnostics.LocalizedStrings
import app.diagnostics.ThemeMode
import app.sellerel.UpdateSelleRel
import app.notification.InAppTaskCompletionBannerItem
import app.notification.PendingEventQueue
import app.cytalio.AvatarSession
import app.cytalio.AvatarUploadCoroutine
import com.alnevio.mobile.features.qbot.QbotProfile
import app.cytalio.QbotProfileState
import app.cytalio.QbotSettingsState
import app.telemetry.StartupTelemetryTracker
import app.ui.MenuRowStyle
import app.ui.ThemeLocals
import app.voice6.CardContentLambda
import app.voice6.VoiceHistoryComposerGate
import app.voice6.VoiceHistoryDetailVoice
import com.alnevio.mobile.features.qbot.QbotAvatar
import java.io.File
import java.util.Locale
import java.util.WeakHashMap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.semantics.semantics
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.animation.AnimatedVisibilityScope

/**
 * The captured values are untyped and are only cast inside invoke. A value of the wrong type in a
 * slot fails with ClassCastException only when the branch that reads it runs.
 */
class ComposeContentLambda(
    val capturedFirst: Any?,
    val capturedSecond: Any?,
    val capturedThird: Any?,
    val caseIndex: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Overload resolution picks this constructor whenever the second argument is statically a
     * Function1. The callback is then stored as capturedThird and the third argument as
     * capturedSecond, so (a, cb, b, 1) yields capturedFirst = a, capturedSecond = b, capturedThird
     * = cb.
     */
    constructor(
        capturedFirst: Any?,
        callback: Function1<*, *>,
        capturedSecond: Any?,
        caseIndex: Int,
    ) : this(capturedFirst, capturedSecond, callback, caseIndex)

    // caseIndex selects which captured composable body runs
    @Suppress("CyclomaticComplexMethod", "LongMethod", "UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val modifier = Modifier
        // rememberedValue returns Composer.Empty for a slot that was never written. That is why
        // each remember step below rebuilds on either a change or this marker.
        val empty = Composer.Empty
        when (caseIndex) {
            0 -> {
                scope as AnimatedVisibilityScope
                val composer = composerArg as Composer
                (changedArg as Number).toInt()
                // A null item emits nothing at all, so the banner leaves the composition while the
                // surrounding scope stays.
                val item = capturedFirst as InAppTaskCompletionBannerItem?
                if (item != null) {
                    val queue = capturedSecond as PendingEventQueue
                    val onOpenTask = capturedThird as Function1<*, *>
                    composer.startReplaceGroup(-1758542007)
                    // changedInstance compares by identity, so a new queue or item object rebuilds
                    // the dismiss action even when it is equal to the old one.
                    val dismissChanged = composer.changedInstance(queue) or composer.changedInstance(item)
                    var dismiss = composer.rememberedValue()
                    if (dismissChanged || dismiss === empty) {
                        dismiss = BiCaptureAction(queue, 15, item)
                        composer.updateRememberedValue(dismiss)
                    }
                    val onDismiss = dismiss as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1758539627)
                    // onOpenTask is compared by equality, while item and queue are compared by
                    // identity; a difference in any one of the three rebuilds the open action.
                    val openChanged = composer.changed(onOpenTask) or composer.changedInstance(item) or composer.changedInstance(queue)
                    var open = composer.rememberedValue()
                    if (openChanged || open === empty) {
                        open = TriCaptureAction(onOpenTask, item, queue, 8)
                        composer.updateRememberedValue(open)
                    }
                    val onOpen = open as () -> Unit
                    composer.endReplaceGroup()
                    app.navigation.restart(composer, 0) { TaskCompletionBanner(item, onDismiss, onOpen) }
                }
            }
            1 -> {
                val route = scope as Function1<*, *>
                val composer = composerArg as Composer
                var dirty = (changedArg as Number).toInt()
                // When mask 6 is clear, the caller left open whether route changed, so the
                // composer is asked: 4 is added if the instance differs, 2 if it does not.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changedInstance(route)) 4 else 2
                }
                // Worked case: changedArg 16 with an unchanged route gives dirty 18, and 18 and
                // 0x13 is 18, so the body is skipped while composer.skipping is true. A changed
                // route gives 20, and 20 and 0x13 is 16, so the sign-in screen is called again.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    app.navigation.restart(composer, 0) { AuthRoute(
                        capturedFirst as LoginViewModel2,
                        capturedSecond as StartupTelemetryTracker,
                        route as (String) -> Unit,
                        capturedThird as (AuthLegalWebLink) -> Unit,
                    ) }
                }
            }
            else -> throw IllegalStateException("ComposeContentLambda: no kind $caseIndex") // kinds 2 to 13 and the default wait on classes no built file holds; they stand in ComposeContentLambda_uncalled.kt
        }
        // Every branch that finishes normally yields Unit; the Any? return type only satisfies the
        // three-argument function type.
        return Unit
    }
}
