package app.chat

import kotlin.jvm.functions.Function1
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Draws the content, then a color overlay over it when [drawOverlay] is set. */
class ContentOverlayDrawer(
    val overlayColor: Long,
    val drawOverlay: Boolean,
) : Function1<Any?, Any?> {

    /**
     * The content is drawn first, so the overlay always lands on top of it.
     */
    override fun invoke(receiver: Any?): Any? {
        val drawScope = receiver as ContentDrawScope
        drawScope.drawContent()
        if (drawOverlay) {
            drawScope.drawRect(Color(overlayColor.toULong()))
        }
        return Unit
    }
}
