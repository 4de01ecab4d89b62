package app.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.getThemeLocals

// The row app.chat.segmentItemContent draws (no file holds it); written from that caller.

/** Row [index] of a text cut into segments: the [segment]'s text. */
@Composable
fun SegmentLine(index: Int, segment: String) {
    Text(segment, color = getThemeLocals().textPrimary)
}
