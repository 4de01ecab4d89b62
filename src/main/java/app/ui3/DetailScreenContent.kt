/*
 * Composable lambda whose kind picks one level of a nested detail-sheet tree: kind 3 and up host
 * NavScope.Global overlays around a kind 2 lambda, kind 2 hosts NavScope.Detail overlays around
 * kind 1, kind 1 adds the analytics provider around kind 0, and kind 0 draws the task sheet. Each
 * level rebuilds the next with the same constructor values, so target, navController, draftState
 * and content reach the sheet unchanged. In every branch p1 is the Composer and p2 the change
 * mask.
 */
package app.ui3

import app.telemetry.AnalyticsTracker
import app.layout.DetailContentBlock
import app.navigation.NavScope
import app.navigation.OverlayManager
import app.cytalio.QbotHalfScreenTracker
import app.session.TaskFunction
import network.protocol.Preconditions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.Composable
import app.navigation.restart
import androidx.compose.runtime.internal.rememberComposableLambda

internal class DetailScreenContent(
    val target: NavBackStackEntry,
    val settings: OverlayManager,
    val navController: NavHostController,
    val viewModel: QbotHalfScreenTracker,
    val draftState: State<*>,
    val content: ComposableLambda,
    val kind: Int
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // When the low two bits of the mask equal 2 and the composer may skip, nothing is
                // recomposed; the same test guards each branch.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val value = draftState.value as NavBackStackEntry?
                    val top = value?.id
                    val target = this.target
                    // The sheet counts as current only when the top back stack entry's id matches
                    // this target's id; a null top entry never matches.
                    val isCurrent = top == target.id
                    val isActive = settings.isActive()
                    // The replace group must close at endReplaceGroup below so the remembered slot
                    // stays aligned across recompositions.
                    composer.startReplaceGroup(478945725)
                    val navController = this.navController
                    // The action is rebuilt when navController or target is a different instance,
                    // or on first composition when the slot is Empty; otherwise the stored
                    // TaskFunction is reused.
                    val changed = composer.changedInstance(navController) or composer.changedInstance(target)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = TaskFunction(navController, 17, target)
                        composer.updateRememberedValue(remembered)
                    }
                    val action = remembered as kotlin.jvm.functions.Function0<*>
                    composer.endReplaceGroup()
                    // The sheet body is a remembered lambda wrapping content with target, passed
                    // as the last argument of TaskSheetOverlay along with isCurrent, isActive, the
                    // remembered action and the viewModel.
                    restart(composer, 0) { val slot = rememberComposableLambda(520096199, true, DetailContentBlock(content, 1, target))
                    TaskSheetOverlay(isCurrent, isActive, action as () -> Unit, false, viewModel, slot as @Composable () -> Unit) }
                }

                return Unit
            }

            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The analytics provider sits between the Detail overlay host and the sheet,
                    // so kind 0 composes inside it.
                    restart(composer, 0) { AnalyticsTracker.Provider(
                        rememberComposableLambda(34336308, true, DetailScreenContent(target, settings, navController, viewModel, draftState, content, 0)) as @Composable () -> Unit
                    ) }
                }

                return Unit
            }

            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val workspaceDetail = NavScope.Detail
                    restart(composer, 0) { Preconditions.OverlayHost(
                        workspaceDetail,
                        content = rememberComposableLambda(-118115674, true, DetailScreenContent(target, settings, navController, viewModel, draftState, content, 1)) as @Composable () -> Unit
                    ) }
                }

                return Unit
            }

            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Outermost level: Global overlays wrap Detail overlays, which wrap the sheet.
                    val global = NavScope.Global
                    restart(composer, 0) { Preconditions.OverlayHost(
                        global,
                        content = rememberComposableLambda(997410908, true, DetailScreenContent(target, settings, navController, viewModel, draftState, content, 2)) as @Composable () -> Unit
                    ) }
                }

                return Unit
            }
        }
    }
}
