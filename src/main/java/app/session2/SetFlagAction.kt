package app.session2

import kotlin.jvm.internal.Ref

/**
 * 设置标志位的 lambda 动作。
 * 无论 [mode] 取何值，都将 [flagRef] 的 element 属性设为 true。
 */
internal class SetFlagAction(
    private val flagRef: Ref.BooleanRef,
    private val mode: Int = 0,
) : () -> Unit {
    override fun invoke() {
        // Both branches assign true, so mode has no effect on the result.
        flagRef.element = when (mode) {
            0 -> true
            else -> true
        }
    }
}
