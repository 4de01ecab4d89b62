package app.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The painter of a drawable resource id, as the composer's icon buttons pass it. */
@Composable
fun iconPainter(id: Int): Painter = painterResource(id)
