package app.model

import java.net.URLEncoder

/**
 * Automation 会话身份
 *
 * 用于标识 Automation 任务产生的会话，基于任务来源、任务 ID 和环境 ID 构建唯一键。
 *
 * @property source 任务来源（"cloud" 或 "local"）
 * @property taskId 任务 ID
 * @property environmentId 环境 ID（local 类型必需）
 */
data class AutomationSessionIdentity(
    val source: String,
    val taskId: String,
    val environmentId: String?
) {
    /**
     * 生成唯一键
     * 格式: "automation-v1"、source、taskId、envId 各自转换后以 "|" 拼接
     */
    fun buildKey(): String {
        // A null environment becomes an empty segment, so cloud keys always have four parts.
        val resolvedEnvId = environmentId.orEmpty()
        // 拼接各部分，每部分先经 SelectorMapper 转换
        return listOf("automation-v1", source, taskId, resolvedEnvId)
            .joinToString("|") { URLEncoder.encode(it, "UTF-8") }
    }

    /** 获取键，验证有效性 */
    fun keyOrNull(): String? {
        // Returns null for invalid identities so callers never build a key from bad input.
        return if (isValid()) buildKey() else null
    }

    /**
     * 验证身份有效性
     * - source 必须是 "cloud" 或 "local"
     * - taskId 不能为空
     * - local 类型必须有 environmentId
     */
    fun isValid(): Boolean {
        val validSources = setOf("cloud", "local")
        if (source !in validSources || taskId.isBlank()) return false

        // Cloud identities pass without an environment; local ones need a non-blank environmentId.
        return source != "local" || !environmentId.isNullOrBlank()
    }
}
