package app.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The sizes of the device QR dialog (DeviceQrComposablesKt): its card, header, QR frame and button. */
object LoginUiState {
    val avatarSize: Dp = 40.dp
    val avatarInitialFontSize: TextUnit = 16.sp
    val headerSpacing: Dp = 12.dp
    val headerTextSpacing: Dp = 2.dp
    val dialogHorizontalPadding: Dp = 24.dp
    val cardMaxWidth: Dp = 360.dp
    val cardCornerRadius: Dp = 20.dp
    val contentTopPadding: Dp = 24.dp
    val contentHorizontalPadding: Dp = 20.dp
    val contentBottomPadding: Dp = 20.dp
    val contentSpacing: Dp = 20.dp
    val qrSectionSpacing: Dp = 12.dp
    val qrCornerRadius: Dp = 12.dp
    val qrPadding: Dp = 12.dp
    val buttonHeight: Dp = 44.dp
}

/** A square QR code: [size] modules a side, [cells] row by row, true for a dark module. */
class QrMatrix(val size: Int, val cells: BooleanArray)
