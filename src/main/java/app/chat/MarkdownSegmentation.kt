package app.chat

/**
 * Parsed segments plus how many markdown fences were recovered.
 */
data class MarkdownSegmentation(
  val segments: List<*>,
  val recoveredMarkdownFenceCount: Int
) {
  /** The nested fences the segmentation repaired (the recovered fences). */
  val nestedFenceRepairCount: Int get() = recoveredMarkdownFenceCount
}
