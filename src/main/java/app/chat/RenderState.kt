package app.chat

/** The render state of a drawn preview; [Rendered] holds the finished bitmap. */
interface RenderState
