// Kinds of StateUpdater (app/ui/StateUpdater.kt) that no file constructs: R8 merged these one-argument state
// callbacks into one class; kinds 1, 7, 10, 11 and 17 are built (ChatScreenContent, PointerInputHandler, DrawerScreen,
// ChatScreenKt, OverlayUpdate). Moved here line for line, out of the build (listed in repeats.txt).
// The kinds that compile went back (0, 3, 12, 14, 18, 19 and the default wait on names no file holds).
// 0 (over a written animatedFloat), 3 (over a written ZoomTransform) and the default went back; 12 and 18
// wait on DisposableCleanup's dispose (no file says what each kind releases), 14 on HomeScreenComposables.isSheetVisible
// over an Int state, 19 on app.cytalio.AvatarFrame.
// 12 and 18 (DisposableCleanup is app.ui3.DisposeAction, names.tsv) and 14 went back; 19 waits.
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import app.chat.GuideKind
import app.cytalio.AvatarFrame
import app.cytalio.ImageUrl

class StateUpdaterUncalled(val state: MutableState<Any?>, val kind: Int) {
    fun invoke(arg: Any?): Any? {
        when (kind) {
            19 -> { state.value = arg as AvatarFrame }
        }
        return Unit
    }
}
