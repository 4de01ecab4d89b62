/*
 * Upload settings with a default for every field; DEFAULT is one shared instance built from those
 * defaults.
 */
package app.model

/**
 * 文件上传配置。
 */
data class ConversationFileUploadConfig(
  val provider: String = "cma",
  val enabled: Boolean = true,
  val maxCount: Int = 5,
  val mountPathPrefix: String = "/uploads"
) {
  companion object {
    val DEFAULT = ConversationFileUploadConfig()
  }
}
