package app.ui3

import app.analytics.AnalyticsTracker
import app.layout.DetailContentBlock
import app.navigation.NavScope
import app.navigation.OverlayManager
import app.cytalio.QbotHalfScreenTracker
import app.session.TaskFunction
import network.protocol.Preconditions

/**
 * Composable lambdas nested by kind: 3 guards Global scope around kind 2, which guards Detail
 * scope around kind 1, which provides analytics around kind 0, the sheet itself.
 */
class DetailScreenContent(
    val target: e4.k_2,
    val settings: OverlayManager,
    val navController: e4.C_2,
    val viewModel: QbotHalfScreenTracker,
    val draftState: O0.a0_2<*>,
    val content: W0.d_2,
    val kind: Int
) : jc.Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as O0.p_2
                // Bits 0-1 equal to 2 mean no parameter changed, so a composer that can skip does
                // so instead of recomposing.
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val value = draftState.value as e4.k_2?
                    val top = value?.f
                    val target = this.target
                    // The sheet counts as current only when the top back stack entry's f matches
                    // this target's f; a null top entry never matches.
                    val isCurrent = top == target.f
                    val isActive = settings.isActive()
                    composer.e0(478945725)
                    val navController = this.navController
                    // The dismiss action is re-created only when the nav controller or target
                    // changes, otherwise the remembered instance is reused across recompositions.
                    val changed = composer.i(navController) or composer.i(target)
                    var remembered = composer.Q()
                    if (changed || remembered === O0.k_2.a) {
                        remembered = TaskFunction(navController, 17, target)
                        composer.p0(remembered)
                    }
                    val action = remembered as jc.Function0<*>
                    composer.q(false)
                    val slot = W0.e_2.e(520096199, composer, DetailContentBlock(content, 1, target))
                    HomeScreenComposables.TaskSheetOverlay(isCurrent, isActive, action, false, viewModel, slot, composer, 229376, 8)
                }

                return Unit
            }

            1 -> {
                val composer = p1 as O0.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    AnalyticsTracker.Provider(
                        W0.e_2.e(34336308, composer, DetailScreenContent(target, settings, navController, viewModel, draftState, content, 0)),
                        composer,
                        6
                    )
                }

                return Unit
            }

            2 -> {
                val composer = p1 as O0.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val workspaceDetail = NavScope.Detail
                    Preconditions.Guard(
                        workspaceDetail,
                        null,
                        W0.e_2.e(-118115674, composer, DetailScreenContent(target, settings, navController, viewModel, draftState, content, 1)),
                        composer,
                        390,
                        2
                    )
                }

                return Unit
            }

            else -> {
                val composer = p1 as O0.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.Y()
                } else {
                    val global = NavScope.Global
                    Preconditions.Guard(
                        global,
                        null,
                        W0.e_2.e(997410908, composer, DetailScreenContent(target, settings, navController, viewModel, draftState, content, 2)),
                        composer,
                        390,
                        2
                    )
                }

                return Unit
            }
        }
    }
}
