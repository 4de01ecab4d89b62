package app.chat

import android.graphics.Bitmap

/** What one mermaid render ([MermaidRenderer.render]) gave: the drawn bitmap, or why there is none. */
internal sealed interface MermaidRenderResult

/** The diagram drawn into [bitmap] (already scaled down to the render's byte budget). */
internal data class MermaidRenderedBitmap(val bitmap: Bitmap) : MermaidRenderResult

/** The render failed for [failure]; the card shows the diagram's source instead. */
internal data class MermaidFailedResult(val failure: MermaidImageCard.RenderFailure) : MermaidRenderResult

/** The mermaid diagram's image card: the reasons its render can fail. */
internal object MermaidImageCard {
    enum class RenderFailure {
        /** No activity window to attach the off-screen web view to. */
        NO_HOST_VIEW,

        /** The host page reported an error (onFailed). */
        JS_ERROR,

        /** The page did not report a size in time, or its viewport never matched. */
        TIMEOUT,

        /** The bitmap could not be allocated or drawn. */
        BITMAP_ALLOC,
    }
}
