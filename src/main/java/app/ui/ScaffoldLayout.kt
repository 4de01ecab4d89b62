/*
 * Builds the scaffold body. A root Box fills the space and applies the caller's modifier. Inside
 * it, a BoxWithConstraints is placed at the bottom center, and its content is a fresh
 * BoxConstraintsContent. The action bar slot is then composed in the same root Box, after the
 * constrained box. The state holders pass straight through to BoxConstraintsContent by position,
 * not by name.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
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

    /**
     * o1 is the Composer and o2 holds the change flags. The body is skipped only when the flags
     * are exactly 2 in their low bits and the composer allows skipping. For example, flags of 0
     * always recompose.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as Composer
        if (((o2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            var contentModifier: Modifier = Modifier
            // Fill is applied before the caller's modifier, so the caller's padding or size
            // modifiers act inside the full-size box.
            val rootModifier = contentModifier.fillMaxSize(1.0f).then(modifier)
            app.navigation.restart(composer, 0) { Box(rootModifier, Alignment.TopStart, false) {
            @Suppress("NAME_SHADOWING") var contentModifier: Modifier = Modifier
            // Fill is kept separate so the padding chosen below is applied after fillMaxSize in
            // the chain.
            val fillModifier = contentModifier.fillMaxSize(1.0f)
            // In the wide layout the box gets 6dp on start, end and bottom and none on top.
            // Otherwise, padding is added only when the rail flag is true, and if that flag is
            // false there is no padding at all.
            if (isWide) {
                val padding = 6f
                contentModifier = contentModifier.padding(padding.dp, 0.0f.dp, padding.dp, padding.dp)
            } else if (isRailVisible.value as Boolean) {
                // Navigation bar padding comes first, then the PaddingValues held in railState are
                // added on top.
                contentModifier = contentModifier.navigationBarsPadding().padding(railState.value as PaddingValues)
            }
            // The constructor arguments are positional, so isRailVisible fills the isDragEnabled
            // slot and railState fills the shapeState slot. Both are read with the same types
            // there. Reordering these arguments silently changes which state feeds which style
            // field.
            BoxWithConstraints(
                fillModifier.then(contentModifier), Alignment.BottomCenter, false,
                { BoxConstraintsContent(
                        isWide, topBarState, bottomBarState, fabState, drawerState, isRailVisible, railState,
                        snackbarState, scrimState, headerState, footerState, sheetState, navBarState,
                        statusBarState, panelState, leftInset, rightInset, titleState, subtitleState, iconState,
                        badgeState, tooltipState, menuState, dialogState, popupState, toastState, bannerState,
                        tabState, pagerState, chipState
                    ).invoke(this, currentComposer, 0) },
            )
            // actionBar must hold a three-argument composable lambda. It receives the root
            // BoxScope and change flags of 6.
            val actionBarContent = actionBar.value as Function3<Any?, Any?, Any?, Any?>
            actionBarContent.invoke(this, currentComposer, 6)
            } }
        }
        return Unit
    }
}
