package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 底部弹窗的外观与行为配置。
 */
data class BottomSheetStyle(
    val floatingForm: Boolean = false,
    val floatingMaxHeightFraction: Float = 0.75f,
    val showGrabber: Boolean = true,
    val showBack: Boolean = false,
    val backButtonModifier: Modifier = Modifier,
    val showClose: Boolean = true,
    val closeButtonModifier: Modifier = Modifier,
    val topBarButtonStyle: SheetButtonStyle = SheetButtonStyle.Circular,
    val cornerRadius: Dp = 16.dp,
    val backgroundColor: Color? = null,
    val draggable: Boolean = true,
    val collapsedHeightFraction: Float? = null,
    val expandedHeightFraction: Float = 0.8f,
    val outerPadding: PaddingValues = PaddingValues(8.dp),
    val compactTopBar: Boolean = false,
    val heightMeasurementKey: Any? = null,
    val avoidIme: Boolean = false,
    val insetSheet: Boolean = false,
    val minimumBottomPadding: Dp = 0.dp,
    val scrimColor: Color? = null,
    val maximumHeightFraction: Float? = null,
    val insetCornerRadius: Dp = 56.dp,
    val fitContent: Boolean = false,
    val headerTopPadding: Dp = 0.dp,
    val roundFloatingBottomCorners: Boolean = true,
    val overlayName: String? = null,
    val initiallyExpanded: Boolean = false,
    val shadowColor: Color? = null,
)
