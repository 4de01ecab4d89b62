package app.cytalio

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

/** The fill of a qbot card's text action button: the palette's fill. */
@Composable
fun actionButtonBackground(): Color = getThemeLocals().fill

/** The label colour of a qbot card's text action button. */
@Composable
fun actionButtonContent(): Color = getThemeLocals().textPrimary

/** The painter of a drawable resource of the app. */
@Composable
fun drawablePainter(id: Int): Painter = painterResource(id)

/** The scrim behind the qbot sheets: the palette's scrim. */
@Composable
fun sheetScrimColor(): Color = getThemeLocals().scrim

/** The top corners of the qbot sheets, those of the app's other bottom sheets. */
val sheetCornerRadius: Dp = 16.dp

/** The schedule sheet's header slot: the sheet's drag handle (the card below shows the schedule's own header). */
@OptIn(ExperimentalMaterial3Api::class)
val scheduleSheetHeader: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
