package app.session2

import app.telemetry.TechnicalAttributes

/**
 * 带参数的请求处理 lambda。
 * 根据 [kind] 分派：
 * - kind=0: 参数标注 lambda —— 在 attributes 中写入 load_kind 与 environment_source
 * - kind=1: 忽略传入的 Int，直接返回 [value]
 * - kind=2: 截断处理 lambda —— 超过 [value] 长度时保留首尾各一段并用省略号连接
 * - 其他: 键名拼装 lambda —— 将 [value] 与 p1 以前缀拼接成 skeleton key
 */
internal class RequestParamLambda(
    val value: Int,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // 参数标注 lambda
                val attributes = p1 as TechnicalAttributes
                // Only value 0 counts as refresh; every other value is tagged pagination.
                val loadKind = if (value == 0) "refresh" else "pagination"
                attributes.putString("load_kind", loadKind)
                attributes.putString("environment_source", "combined")
                Unit
            }
            1 -> {
                // 返回固定值
                p1 as Int
                value
            }
            2 -> {
                // 截断处理 lambda
                val text = p1 as String
                if (text.length <= value) {
                    text
                } else {
                    // Keeps max(1, (value-1)/2) chars at each end. For value=9 and a 20-char text,
                    // keep=4 and the result is 4+1+4=9 chars. For value=1 or 2, keep=1 and the
                    // 3-char result is longer than value.
                    val keep = maxOf(1, (value - 1) / 2)
                    text.take(keep) + "…" + text.takeLast(keep)
                }
            }
            else -> {
                // 键名索引拼装 lambda
                val index = p1 as Int
                "skeleton_row_${value}_$index"
            }
        }
    }
}
