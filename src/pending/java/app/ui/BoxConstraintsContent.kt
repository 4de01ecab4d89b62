package app.ui

/**
 * Content of a BoxWithConstraints: reads the state holders, builds the sheet style from them
 * and lays the sheet out within the box's constraints.
 */
class BoxConstraintsContent(
    val isLarge: Boolean,
    val isDrawerOpen: O0.a0_2,
    val showScrim: O0.a0_2,
    val drawerContentState: O0.a0_2,
    val scrimColor: O0.a0_2,
    val isDragEnabled: O0.a0_2,
    val shapeState: O0.a0_2,
    val elevationState: O0.a0_2,
    val gestureThreshold: O0.a0_2,
    val isTablet: O0.a0_2,
    val leadingIcon: O0.a0_2,
    val trailingContent: O0.a0_2,
    val hasNavigation: O0.a0_2,
    val topBarState: O0.a0_2,
    val titleStyle: O0.a0_2,
    val isBarVisible: O0.a0_2,
    val fabOffset: O0.a0_2,
    val fabSize: O0.a0_2,
    val contentScale: O0.a0_2,
    val isRailExpanded: O0.a0_2,
    val progress: O0.a0_2,
    val dragProgress: O0.a0_2,
    val snapThreshold: O0.a0_2,
    val isScrollable: O0.a0_2,
    val overlayContent: O0.a0_2,
    val contentPadding: O0.a0_2,
    val isEdgeToEdge: O0.a0_2,
    val bottomPaddingValue: O0.a0_2,
    val bodyContent: O0.a0_2,
    val footerContent: O0.a0_2
) : jc.o_2 {
    override fun h(o1: Any?, o2: Any?, o3: Any?): Any? {
        val scope = o1 as androidx.compose.foundation.layout.c_2
        val composer = o2 as O0.p_2
        val changed = (o3 as Number).toInt()
        // The scope's change bits are computed only when the caller left them unset, which is when
        // bits 1 and 2 are both zero.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed
        // Skips when the scope is unchanged and the composer allows skipping.
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.Y()
        } else {
            val constraints = com.google.android.gms.internal.measurement.t1_2.b(scope.c(), scope.b())
            val useScopedModifier = scrimColor.value as Boolean
            val baseModifier: a1.r_2 = a1.o_2.a
            val modifier = if (useScopedModifier) r0.c_2.k(baseModifier) else baseModifier
            val dragEnabled = isDragEnabled.value as Boolean
            val shape = shapeState.value as r0.f0_2
            val elevated = elevationState.value as Boolean
            val threshold = (gestureThreshold.value as Number).toFloat()
            val tablet = isTablet.value as Boolean
            val hasLeadingIcon = leadingIcon.value as Boolean
            val trailingModifier = trailingContent.value as a1.r_2
            val navigation = hasNavigation.value as Boolean
            val topBarModifier = topBarState.value as a1.r_2
            val title = titleStyle.value as TitleStyle
            val barVisible = isBarVisible.value as Boolean
            val fabOffsetValue = (fabOffset.value as W1.f_2).a
            val fabSizeValue = (fabSize.value as W1.f_2).a
            val scale = contentScale.value as h1.t_2
            val railExpanded = isRailExpanded.value as Boolean
            // Full screen is used only while the rail is expanded and the drawer is also open.
            val fullScreen = railExpanded && (isDrawerOpen.value as Boolean)
            val progressValue = progress.value as Float?
            val dragProgressValue = (dragProgress.value as Number).toFloat()
            val snapThresholdValue = snapThreshold.value as Float?
            val scrollable = isScrollable.value as Boolean
            val overlay = overlayContent.value
            val paddingValue = (contentPadding.value as W1.f_2).a
            val edgeToEdge = isEdgeToEdge.value as Boolean
            val bottomPadding = (bottomPaddingValue.value as W1.f_2).a
            // The trailing integer is a bit flag passed along with the style arguments.
            val style = BottomSheetStyle(
                dragEnabled, threshold, tablet, hasLeadingIcon, trailingModifier, navigation, topBarModifier,
                title, fabOffsetValue, scale, fullScreen, progressValue, dragProgressValue, shape, barVisible,
                overlay, isLarge, paddingValue, null, snapThresholdValue, fabSizeValue, edgeToEdge, bottomPadding,
                elevated, scrollable, 34144256
            )
            val body = bodyContent.value as jc.n_2
            val footer = footerContent.value as jc.o_2
            composer.e0(-1370058337)
            val isDrawerOpen = this.isDrawerOpen
            val showScrim = this.showScrim
            // The first action is rebuilt only when either state holder instance changes, not when
            // their values change.
            val invalid = composer.g(isDrawerOpen) or composer.g(showScrim)
            var rememberedFirst: Any? = composer.Q()
            val empty = O0.k_2.a
            if (invalid || rememberedFirst === empty) {
                rememberedFirst = StatePairAction(isDrawerOpen, showScrim, 1)
                composer.p0(rememberedFirst)
            }
            val firstAction = rememberedFirst as jc.a_2
            val drawerContentState = this.drawerContentState
            // Compares the drawer content holder and starts the group for the second remembered
            // action.
            val drawerChanged = A1.a0_2.B(composer, false, -1370055806, drawerContentState)
            var rememberedSecond: Any? = composer.Q()
            if (drawerChanged || rememberedSecond === empty) {
                rememberedSecond = IndexedAction2(drawerContentState, 2)
                composer.p0(rememberedSecond)
            }
            val secondAction = rememberedSecond as jc.a_2
            // Closes the group before layout, so sheetLayout is not part of the remembered slots.
            composer.q(false)
            sheetLayout(constraints, style, firstAction, secondAction, body, footer, modifier, composer, 0)
        }
        return Unit
    }
}
