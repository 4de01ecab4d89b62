package app.ui

import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.navigation.PresentationKind
import app.navigation.SheetConfig

class SheetEffect(
    private val enabled: Boolean,
    private val controller: NavigationController,
    private val title: String,
    private val scope: NavScope,
    private val dismissOnTouch: Boolean,
    private val sheetConfig: SheetConfig,
    private val expandedState: O0.a0_2<Any?>,
    private val collapsedState: O0.a0_2<Any?>,
    private val themeSource: a1.r_2,
    private val useDarkTheme: Boolean,
    private val sheetSlotK: O0.a0_2<Any?>,
    private val sheetSlotL: O0.a0_2<Any?>,
    private val sheetSlotM: O0.a0_2<Any?>,
    private val sheetSlotN: O0.a0_2<Any?>,
    private val sheetSlotO: O0.a0_2<Any?>,
    private val sheetSlotP: O0.a0_2<Any?>,
    private val sheetSlotQ: O0.a0_2<Any?>,
    private val sheetSlotR: O0.a0_2<Any?>,
    private val sheetSlotS: O0.a0_2<Any?>,
    private val sheetSlotT: O0.a0_2<Any?>,
    private val sheetSlotU: O0.a0_2<Any?>,
    private val sheetSlotV: O0.a0_2<Any?>,
    private val sheetSlotW: O0.a0_2<Any?>,
    private val sheetSlotX: O0.a0_2<Any?>,
    private val sheetSlotY: O0.a0_2<Any?>,
    private val sheetSlotZ: O0.a0_2<Any?>,
    private val sheetSlotA: O0.a0_2<Any?>,
    private val sheetSlotB: O0.a0_2<Any?>,
    private val sheetSlotC: O0.a0_2<Any?>,
    private val sheetSlotD: O0.a0_2<Any?>,
    private val sheetSlotE: O0.a0_2<Any?>,
    private val sheetSlotF: O0.a0_2<Any?>,
    private val sheetSlotG: O0.a0_2<Any?>,
    private val sheetSlotH: O0.a0_2<Any?>,
    private val sheetSlotI: O0.a0_2<Any?>,
    private val sheetSlotJ: O0.a0_2<Any?>,
    private val sheetSlotKk: O0.a0_2<Any?>,
    private val sheetSlotLl: O0.a0_2<Any?>,
) : (O0.H_2) -> Any {
    override fun invoke(disposableEffect: O0.H_2): Any {
        // When disabled, no overlay is shown and a no-op handler is returned for disposal.
        if (!enabled) return EmptyHandler(0)
        // Both state holders go into the merged-mode action, while dismiss only touches the
        // expanded state.
        val selectMe = StateActions(expandedState, collapsedState, 0)
        val onConnect = StateAction(expandedState, 1)
        // The content lambda wraps the whole scaffold with all its slot states so the sheet body
        // can read and write them; the integer is the key passed with the lambda.
        val content = W0.d_2(
            ScaffoldLayout(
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
            ),
            true,
            -1111700974
        )
        // Back press always dismisses and the handle is always shown, while touch dismissal
        // follows the caller's setting.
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
        // The returned callback holds the same controller, scope and title as the overlay request,
        // so disposal targets the sheet opened here.
        return DeferredCallback(controller, scope, title, 2)
    }
}
