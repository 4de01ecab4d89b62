/*
 * Serves as the body of a DisposableEffect that, when enabled, presents a sheet overlay through
 * the navigation controller. It builds two state callbacks from the expanded and collapsed states
 * and wraps a ScaffoldLayout in a composable lambda. These go, together with the title, scope and
 * sheet config, into one OverlayOptions passed to resolveTransition. It then returns a
 * DeferredCallback built from the same controller, scope and title. When disabled it touches no
 * controller and returns an EmptyHandler.
 */
package app.ui

import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.navigation.PresentationKind
import app.navigation.SheetConfig
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The slot states are passed to ScaffoldLayout by position, in the order listed here except that
 * expanded and collapsed state go in after the K and L slots. Reordering constructor or call
 * arguments would feed the wrong state into a slot without any type error, since all of them are
 * MutableState<Any?>.
 */
class SheetEffect(
    private val enabled: Boolean,
    private val controller: NavigationController,
    private val title: String,
    private val scope: NavScope,
    private val dismissOnTouch: Boolean,
    private val sheetConfig: SheetConfig,
    private val expandedState: MutableState<Any?>,
    private val collapsedState: MutableState<Any?>,
    private val themeSource: Modifier,
    private val useDarkTheme: Boolean,
    private val sheetSlotK: MutableState<Any?>,
    private val sheetSlotL: MutableState<Any?>,
    private val sheetSlotM: MutableState<Any?>,
    private val sheetSlotN: MutableState<Any?>,
    private val sheetSlotO: MutableState<Any?>,
    private val sheetSlotP: MutableState<Any?>,
    private val sheetSlotQ: MutableState<Any?>,
    private val sheetSlotR: MutableState<Any?>,
    private val sheetSlotS: MutableState<Any?>,
    private val sheetSlotT: MutableState<Any?>,
    private val sheetSlotU: MutableState<Any?>,
    private val sheetSlotV: MutableState<Any?>,
    private val sheetSlotW: MutableState<Any?>,
    private val sheetSlotX: MutableState<Any?>,
    private val sheetSlotY: MutableState<Any?>,
    private val sheetSlotZ: MutableState<Any?>,
    private val sheetSlotA: MutableState<Any?>,
    private val sheetSlotB: MutableState<Any?>,
    private val sheetSlotC: MutableState<Any?>,
    private val sheetSlotD: MutableState<Any?>,
    private val sheetSlotE: MutableState<Any?>,
    private val sheetSlotF: MutableState<Any?>,
    private val sheetSlotG: MutableState<Any?>,
    private val sheetSlotH: MutableState<Any?>,
    private val sheetSlotI: MutableState<Any?>,
    private val sheetSlotJ: MutableState<Any?>,
    private val sheetSlotKk: MutableState<Any?>,
    private val sheetSlotLl: MutableState<Any?>,
) : (DisposableEffectScope) -> Any {
    override fun invoke(disposableEffect: DisposableEffectScope): Any {
        // When disabled, nothing is presented and no controller call is made.
        if (!enabled) return EmptyHandler(0)
        // mergedMode gets a callback that holds both expanded and collapsed state, while onDismiss
        // gets one that holds only expanded state.
        val selectMe = StateActions(expandedState, collapsedState, 0)
        val onConnect = StateAction(expandedState, 1)
        // The fixed key identifies this lambda to the Compose runtime across recompositions, and
        // the cast gives it the plain @Composable () -> Unit type that OverlayOptions.content
        // takes.
        val content = composableLambdaInstance(-1111700974, true, ScaffoldLayout(
                themeSource,
                useDarkTheme,
                sheetSlotK,
                sheetSlotL,
                expandedState,
                collapsedState,
                sheetSlotM,
                sheetSlotN,
                sheetSlotO,
                sheetSlotP,
                sheetSlotQ,
                sheetSlotR,
                sheetSlotS,
                sheetSlotT,
                sheetSlotU,
                sheetSlotV,
                sheetSlotW,
                sheetSlotX,
                sheetSlotY,
                sheetSlotZ,
                sheetSlotA,
                sheetSlotB,
                sheetSlotC,
                sheetSlotD,
                sheetSlotE,
                sheetSlotF,
                sheetSlotG,
                sheetSlotH,
                sheetSlotI,
                sheetSlotJ,
                sheetSlotKk,
                sheetSlotLl,
            )) as @Composable () -> Unit
        // Presentation is always Sheet, with back dismissal and the handle always on; only touch
        // dismissal comes from the caller.
        controller.resolveTransition(
            OverlayOptions(
                title = title,
                scope = scope,
                presentation = PresentationKind.Sheet,
                dismissOnTouch = dismissOnTouch,
                dismissOnBack = true,
                showHandle = true,
                sheetConfig = sheetConfig,
                mergedMode = selectMe,
                onDismiss = onConnect,
                content = content
            )
        )
        // The returned callback takes the same controller, scope and title used for the overlay
        // above.
        return DeferredCallback(controller, scope, title, 2)
    }
}
