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

    /**
     * The file path and content a tool call's [input] names: from its JSON object (the first key of each list with a
     * string value), else from "key: value, key: value" text cut at each parameter boundary; null when it names
     * neither. (the parse these keys serve, which ChatRequestBuilder reads as
     * ContextWindows.parseToolCallInfo; written from the keys.)
     */
    fun parse(input: String?): ToolCallInfo? {
      val text = input?.trim().orEmpty()
      if (text.isEmpty()) return null
      val values = LinkedHashMap<String, String>()
      val root = parseRoot(text)
      if (root is JsonObjectValue) {
        for ((key, value) in root.entries) if (key in payloadKeys && value is JsonString) values.putIfAbsent(key, value.value)
      } else {
        for (part in text.split(paramBoundaryPattern)) {
          val key = part.substringBefore(':', "").trim()
          if (key in payloadKeys) values.putIfAbsent(key, part.substringAfter(':').trim())
        }
      }
      val filePath = filePathKeys.firstNotNullOfOrNull { values[it] }
      val content = contentKeys.firstNotNullOfOrNull { values[it] }
      return if (filePath == null && content == null) null else ToolCallInfo(filePath, content)
    }
  }
}
