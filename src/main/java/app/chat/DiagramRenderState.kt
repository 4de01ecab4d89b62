package app.chat

import android.graphics.Bitmap

/** What a mermaid diagram's card holds while [DiagramRenderer] draws it (its renderState). */
internal object MermaidRenderStart

/** The diagram drawn into [bitmap], from the render or the memory cache. */
internal data class RenderedBitmap2(val bitmap: Bitmap)

/** The render gave no bitmap; final, the card shows the source and no render is tried again. */
internal object MermaidFailed

/** The render threw. */
internal object MermaidError
