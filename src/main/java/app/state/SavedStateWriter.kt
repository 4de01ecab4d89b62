package app.state

import androidx.lifecycle.SavedStateHandle

/**
 * Saves a layout measure in a back stack entry's saved state ([handle]); [kind] says which: 2, the conversation
 * route's initial message target (InitialUserMessageTarget.onPresentationChanged), its tail space and viewport
 * height in dp, under the keys the route reads them back from.
 */
class SavedStateWriter(val kind: Int, val handle: SavedStateHandle) : (Float, Float) -> Unit {
    override fun invoke(tailSpaceDp: Float, viewportHeightDp: Float) {
        handle["initialMessageTailSpaceDp"] = tailSpaceDp
        handle["initialMessageViewportHeightDp"] = viewportHeightDp
    }
}
