/*
 * Holds one markdown document plan as a value: the source text, its footnote document, chunks,
 * source ranges, an optional rejection message and a compact flag, with equality, hashing and text
 * form all built from those six fields.
 */
package app.chat

import java.util.ArrayList

internal class ArtifactMarkdownDocumentPlan(
  public val source: String,
  public val document: FootnoteDocument,
  public val chunks: List<Any>,
  public val sourceRanges: ArrayList<*>,
  public val rejection: String?,
  public val compact: Boolean,
) {
  /** The source text, as the markdown reader's locals hand it on (ArtifactMarkdownContent reads content.value). */
  @JvmField
  public val content: SourceText = SourceText(source)

  /** The plan's source text, held under the value the reader's content local provides. */
  public class SourceText(@JvmField public val value: String)

  /**
   * Identity returns true at once; otherwise the other object must be this class and match every
   * constructor field, while content is left out because it is rebuilt from source.
   */
  override fun equals(other: Any?): Boolean {
    if (this !== other) {
      if (other is ArtifactMarkdownDocumentPlan) {
        if (source != other.source
          || document != other.document
          || chunks != other.chunks
          || sourceRanges != other.sourceRanges
          || rejection != other.rejection
          || compact != other.compact
        ) {
          return false
        }
      } else {
        return false
      }
    }
    return true
  }

  override fun hashCode(): Int {
    val rejectionHash: Int
    // A null rejection counts as 0, so two plans without a rejection still hash alike when their
    // other fields match.
    if (rejection != null) {
      rejectionHash = rejection.hashCode()
    } else {
      rejectionHash = 0
    }
    return ((((source.hashCode() * 31 + document.hashCode()) * 31 + chunks.hashCode()) * 31 + sourceRanges.hashCode()) * 31 + rejectionHash) * 31 + compact.hashCode()
  }

  override fun toString(): String {
    return "ArtifactMarkdownDocumentPlan(source=$source, document=$document, chunks=$chunks, sourceRanges=$sourceRanges, rejection=$rejection, compact=$compact)"
  }
}
