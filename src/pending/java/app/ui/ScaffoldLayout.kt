@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.navigationBarsPadding

/**
 * Root box filling the available space. The constraints-aware content sits in an inner box,
 * padded in the wide layout or given the rail background otherwise, followed by the action bar slot.
 */
class ScaffoldLayout(
    val modifier: Modifier,
    val isWide: Boolean,
    val isRailVisible: MutableState<Any?>,
    val railState: MutableState<Any?>,
    val topBarState: MutableState<Any?>,
    val bottomBarState: MutableState<Any?>,
    val fabState: MutableState<Any?>,
    val drawerState: MutableState<Any?>,
    val snackbarState: MutableState<Any?>,
    val scrimState: MutableState<Any?>,
    val headerState: MutableState<Any?>,
    val footerState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val navBarState: MutableState<Any?>,
    val statusBarState: MutableState<Any?>,
    val panelState: MutableState<Any?>,
    val leftInset: MutableState<Any?>,
    val rightInset: MutableState<Any?>,
    val titleState: MutableState<Any?>,
    val subtitleState: MutableState<Any?>,
    val iconState: MutableState<Any?>,
    val badgeState: MutableState<Any?>,
    val tooltipState: MutableState<Any?>,
    val menuState: MutableState<Any?>,
    val dialogState: MutableState<Any?>,
    val popupState: MutableState<Any?>,
    val toastState: MutableState<Any?>,
    val bannerState: MutableState<Any?>,
    val tabState: MutableState<Any?>,
    val pagerState: MutableState<Any?>,
    val chipState: MutableState<Any?>,
    val actionBar: MutableState<Any?>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as Composer
        // Skips recomposition when the change bits equal 2 and the composer allows skipping.
        if (((o2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            var contentModifier: Modifier = Modifier
            val rootModifier = androidx.compose.foundation.layout.d_2.c(contentModifier, 1.0f).V(modifier)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(rootModifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            // Creates the layout node when inserting; otherwise the existing node is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is written only when it differs or on insert, which avoids
            // needless node updates.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
            val fillModifier = androidx.compose.foundation.layout.d_2.c(contentModifier, 1.0f)
            // The wide layout uses 6 dp padding on the start, end and bottom, and none on the top.
            // The rail background applies only when the layout is not wide.
            if (isWide) {
                val padding = 6f
                contentModifier = androidx.compose.foundation.layout.a_2.q(contentModifier, padding, 0.0f, padding, padding, 2)
            } else if (isRailVisible.value as Boolean) {
                contentModifier = androidx.compose.foundation.layout.a_2.l(contentModifier.navigationBarsPadding(), railState.value as PaddingValues)
            }
            r0.c_2.a(
                fillModifier.V(contentModifier), Alignment.BottomCenter, false,
                rememberComposableLambda(501839854, true, BoxConstraintsContent(
                        isWide, topBarState, bottomBarState, fabState, drawerState, isRailVisible, railState,
                        snackbarState, scrimState, headerState, footerState, sheetState, navBarState,
                        statusBarState, panelState, leftInset, rightInset, titleState, subtitleState, iconState,
                        badgeState, tooltipState, menuState, dialogState, popupState, toastState, bannerState,
                        tabState, pagerState, chipState
                    )),
                composer, 3120, 4
            )
            val actionBarContent = actionBar.value as Function3<Any?, Any?, Any?, Any?>
            // The action bar is emitted after the content box, so it is drawn above it within the
            // root box.
            actionBarContent.invoke(androidx.compose.foundation.layout.b_2.a, composer, 6)
            composer.endNode()
        }
        return Unit
    }
}
