package app.chat

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.layout.LayoutCoordinates
import java.util.WeakHashMap

private val requesterCoordinates = WeakHashMap<BringIntoViewRequester, LayoutCoordinates>()

/** The last placed bounds of the block a requester of [SelectableBlock] brings into view. */
internal var BringIntoViewRequester.coordinates: LayoutCoordinates?
    get() = requesterCoordinates[this]
    set(value) {
        if (value == null) requesterCoordinates.remove(this) else requesterCoordinates[this] = value
    }
