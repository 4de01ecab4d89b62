package app.model

class ToolCallInfo(
  val filePath: String?,
  val content: String?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ToolCallInfo) return false

    if (filePath != other.filePath) return false
    if (content != other.content) return false

    return true
  }

  /**
   * Either field may be null, and a null field hashes as 0.
   */
  override fun hashCode(): Int {
    var result = filePath?.hashCode() ?: 0
    result = 31 * result + (content?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "ToolUseFilePayload(filePath=$filePath, content=$content)"

  companion object {
    private val filePathKeys = listOf("file_path", "filePath", "filepath", "path", "filename", "file")
    private val contentKeys = listOf("content", "contents", "text", "body", "source")
    private val paramBoundaryPattern = Regex(", [A-Za-z_][A-Za-z0-9_]*: ")
    /**
     * One set holding every path and content key, for a single membership check.
     */
    private val payloadKeys = (filePathKeys + contentKeys).toSet()
  }
}
