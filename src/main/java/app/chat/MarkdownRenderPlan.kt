/*
 * Holds one markdown render plan as a value and derives sizeEstimate once at construction: 3
 * blocks over 100 characters give 3 * 256 + 100 * 16 = 2368, and the Long factors keep long texts
 * from overflowing Int.
 */
package app.chat

internal class MarkdownRenderPlan(
  public val sourceText: String,
  public val document: FootnoteDocument,
  public val segmentation: MarkdownSegmentation,
  public val blocks: List<*>,
  public val keepsDocumentTogether: Boolean,
) {
  // Rough size cost: 16 per source character plus 256 per block.
  public val sizeEstimate: Long = blocks.size * 256L + sourceText.length * 16L

  /**
   * Checks fields in constructor order and stops at the first mismatch; sizeEstimate is not
   * compared since it follows from blocks and sourceText.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is MarkdownRenderPlan) {
      return false
    }
    if (sourceText != other.sourceText) {
      return false
    }
    if (document != other.document) {
      return false
    }
    if (segmentation != other.segmentation) {
      return false
    }
    if (blocks != other.blocks) {
      return false
    }
    return keepsDocumentTogether == other.keepsDocumentTogether
  }

  /**
   * Folds the five fields with the multiply-by-31 chain in the same order as equals, so equal
   * plans hash alike.
   */
  override fun hashCode(): Int {
    return ((((sourceText.hashCode() * 31 + document.hashCode()) * 31 + segmentation.hashCode()) * 31 + blocks.hashCode()) * 31) + keepsDocumentTogether.hashCode()
  }

  override fun toString(): String {
    return "VmMarkdownRenderPlan(sourceText=$sourceText, document=$document, segmentation=$segmentation, blocks=$blocks, keepsDocumentTogether=$keepsDocumentTogether)"
  }
}
