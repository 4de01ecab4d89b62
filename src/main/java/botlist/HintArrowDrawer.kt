package botlist

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Kind 27 (the only one built): the home-return hint's arrow, a black triangle pointing up at its anchor. */
class HintArrowDrawer(val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val arrow = Path().apply {
            moveTo(0f, scope.size.height)
            lineTo(scope.size.width / 2, 0f)
            lineTo(scope.size.width, scope.size.height)
            close()
        }
        scope.drawPath(arrow, Color.Black)
    }
}
