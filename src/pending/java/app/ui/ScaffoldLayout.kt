package app.ui

/**
 * Root box filling the available space. The constraints-aware content sits in an inner box,
 * padded in the wide layout or given the rail background otherwise, followed by the action bar slot.
 */
class ScaffoldLayout(
    val modifier: a1.r_2,
    val isWide: Boolean,
    val isRailVisible: O0.a0_2,
    val railState: O0.a0_2,
    val topBarState: O0.a0_2,
    val bottomBarState: O0.a0_2,
    val fabState: O0.a0_2,
    val drawerState: O0.a0_2,
    val snackbarState: O0.a0_2,
    val scrimState: O0.a0_2,
    val headerState: O0.a0_2,
    val footerState: O0.a0_2,
    val sheetState: O0.a0_2,
    val navBarState: O0.a0_2,
    val statusBarState: O0.a0_2,
    val panelState: O0.a0_2,
    val leftInset: O0.a0_2,
    val rightInset: O0.a0_2,
    val titleState: O0.a0_2,
    val subtitleState: O0.a0_2,
    val iconState: O0.a0_2,
    val badgeState: O0.a0_2,
    val tooltipState: O0.a0_2,
    val menuState: O0.a0_2,
    val dialogState: O0.a0_2,
    val popupState: O0.a0_2,
    val toastState: O0.a0_2,
    val bannerState: O0.a0_2,
    val tabState: O0.a0_2,
    val pagerState: O0.a0_2,
    val chipState: O0.a0_2,
    val actionBar: O0.a0_2
) : jc.n_2 {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as O0.p_2
        // Skips recomposition when the change bits equal 2 and the composer allows skipping.
        if (((o2 as Number).toInt() and 3) == 2 && composer.E()) {
            composer.Y()
        } else {
            var contentModifier: a1.r_2 = a1.o_2.a
            val rootModifier = androidx.compose.foundation.layout.d_2.c(contentModifier, 1.0f).V(modifier)
            val measurePolicy = r0.o_2.d(a1.c_2.a, false)
            val keyHash = composer.P
            val localMap = composer.m()
            val materialized = a1.a_2.c(composer, rootModifier)
            val nodeFactory = z1.j.b
            composer.i0()
            // Creates the layout node when inserting; otherwise the existing node is reused.
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, measurePolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setKeyHash = z1.j.g
            // The composite key hash is written only when it differs or on insert, which avoids
            // needless node updates.
            if (composer.O || composer.Q() != keyHash) {
                androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
            }
            O0.b_2.H(composer, materialized, z1.j.d)
            val fillModifier = androidx.compose.foundation.layout.d_2.c(contentModifier, 1.0f)
            // The wide layout uses 6 dp padding on the start, end and bottom, and none on the top.
            // The rail background applies only when the layout is not wide.
            if (isWide) {
                val padding = 6f
                contentModifier = androidx.compose.foundation.layout.a_2.q(contentModifier, padding, 0.0f, padding, padding, 2)
            } else if (isRailVisible.value as Boolean) {
                contentModifier = androidx.compose.foundation.layout.a_2.l(r0.c_2.n(contentModifier), railState.value as r0.f0_2)
            }
            r0.c_2.a(
                fillModifier.V(contentModifier), a1.c_2.h, false,
                W0.e_2.e(
                    501839854, composer,
                    BoxConstraintsContent(
                        isWide, topBarState, bottomBarState, fabState, drawerState, isRailVisible, railState,
                        snackbarState, scrimState, headerState, footerState, sheetState, navBarState,
                        statusBarState, panelState, leftInset, rightInset, titleState, subtitleState, iconState,
                        badgeState, tooltipState, menuState, dialogState, popupState, toastState, bannerState,
                        tabState, pagerState, chipState
                    )
                ),
                composer, 3120, 4
            )
            val actionBarContent = actionBar.value as jc.o_2
            // The action bar is emitted after the content box, so it is drawn above it within the
            // root box.
            actionBarContent.h(androidx.compose.foundation.layout.b_2.a, composer, 6)
            composer.q(true)
        }
        return Unit
    }
}
