/*
 * Composes the signed-in content. It reads the access status from the first state, derives whether
 * a prompt is needed, and places the main surface and the optional prompt in one full-size Box.
 * The main surface gets the activity, launch state, status, prompt flag, scope and sheet state.
 * The prompt's confirm action is kept in the composer's remembered slot and is rebuilt only when
 * the scope or activity instance changes.
 */
package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.artifact.MobileAccessState as AppStatus
import app.auth3.SessionState as LaunchState
import app.chat.MainContentLambda as MainScreenContent
import app.dialogs.Dialogs
import app.frame.SurfaceScope
import app.launch.UpdatePromptAction
import app.screens.Screens
import app.session2.isInactive
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The signed-in screen (ScreenContent's SignedIn branch; kind 6 of the merged lambda, whose other kinds no file
 * constructs: ScreenContentLambda2.uncalled.kt): the main surface, and the blocking prompt over it while the account's
 * mobile access is blocked.
 */
@Composable
fun ScreenContentLambda2(primaryState: Any?, secondaryState: Any?, callback: Any?, textValue: Any?, onAction: Any?) {
                val composer = currentComposer
                    // Reading the State value during composition ties this block to it, so a
                    // change in status recomposes it.
                    val status = (primaryState as State<*>).value as AppStatus
                    val needsPrompt = isInactive(status)
                    val modifier = Modifier.fillMaxSize()
                    // The Any? parameters must hold exactly these types, or the casts throw
                    // ClassCastException.
                    val scope = secondaryState as CoroutineScope
                    val activity = callback as MainActivity
                    val launchState = textValue as LaunchState
                    val sheetState = onAction as State<*>
                    // Box(modifier) hosting the main surface and the optional prompt
    Box(modifier) {
                    Screens.surface(SurfaceScope.Global, null) {
                        val content =
                            MainScreenContent(activity, launchState, status, needsPrompt, scope, sheetState)
                        // The content is invoked with the current composer and a changed mask of
                        // 0, so it does its own change checks.
                        content.invoke(currentComposer, 0)
                    }
                    // This outer group wraps the conditional prompt, so the slots after it keep
                    // their positions whether or not the prompt is shown.
                    composer.startReplaceGroup(-1534239080)
                    if (needsPrompt) {
                        composer.startReplaceGroup(-1534234062)
                        val promptChanged = composer.changedInstance(scope) or composer.changedInstance(activity)
                        var promptAction = composer.rememberedValue()
                        // The action is rebuilt when either captured instance differs from the
                        // last composition or when nothing is stored yet; otherwise the same
                        // action object is reused.
                        if (promptChanged || promptAction === Composer.Empty) {
                            promptAction = UpdatePromptAction(scope, activity, 0)
                            composer.updateRememberedValue(promptAction)
                        }
                        val onConfirm = promptAction as Function0<Unit>
                        // The inner group ends before the dialog is composed, so the dialog's own
                        // slots fall outside it.
                        composer.endReplaceGroup()
                        Dialogs.blockingPrompt(null, onConfirm)
                    }
                    composer.endReplaceGroup()
    }
}
