package app.model

/**
 * GitHub App 安装 URL 响应。 */
data class GitHubInstallURLResponse(
  val installUrl: String, val state: String
)
