package app.cytalio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/** A drag on a qbot route: how far the pointer has moved since it went down (routeBoundaryCheck measures slop from it). */
class QbotDragState {
    var offset: Offset by mutableStateOf(Offset.Zero)
}
