package app.chat

import kotlin.jvm.functions.Function1
import app.graphics.DrawOps
import app.node.ContentPainter

/** Draws the content, then a color overlay over it when [drawOverlay] is set. */
class ContentOverlayDrawer(
    val overlayColor: Long,
    val drawOverlay: Boolean,
) : Function1 {

    /**
     * The content is drawn first, so the overlay always lands on top of it.
     */
    override fun invoke(receiver: Any?): Any? {
        val drawScope = receiver as ContentPainter
        drawScope.drawContent()
        if (drawOverlay) {
            DrawOps.drawOverlayRect(drawScope, overlayColor, 0L, 0L, null, 126)
        }
        return Unit
    }
}
