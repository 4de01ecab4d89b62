@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

/**
 * The width in px of one of [count] composer slots that share [totalWidth] less the [padding],
 * [margin] and [gap], [spacing] apart; never below [minSlot]. No slots take no width.
 */
fun computeSlotWidth(totalWidth: Int, count: Int, minSlot: Int, padding: Int, margin: Int, spacing: Int, gap: Int): Int {
    if (count <= 0) return 0
    val available = totalWidth - padding - margin - gap - spacing * (count - 1)
    return maxOf(minSlot, available / count)
}
