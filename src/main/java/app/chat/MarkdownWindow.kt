/*
 * Pairs a slice of conversation rows with their prepared markdown plans and estimates the memory
 * they hold as weight, computed once at construction. Equality and hashing use only rows and
 * plans, since weight follows from them.
 */
package app.chat

import app.model.LabeledItem
import app.model.ValueItem

internal class MarkdownWindow(
    val rows: List<LabeledItem>,
    val plans: Map<String, VmPreparedMarkdown>,
) {
    val weight: Long = run {
        var total = 0L
        for (plan in plans.values) {
            // 按文本长度（每字符 2 字节）加上预估大小近似计算占用。
            total += plan.summaryJson.length * 2L + plan.plan.sizeEstimate
        }
        // A row costs two bytes per character of its item's summaryJson plus 256 when it is a
        // ValueItem whose value has an item with a summary. Any other row, a null summary
        // included, costs a flat 128. For example, 50 characters give 356.
        for (row in rows) {
            val merged = (row as? ValueItem)?.value
            val item = merged?.item
            val summary = item?.summaryJson
            val rowWeight = if (item != null && summary != null) {
                summary.length * 2L + 256L
            } else {
                128L
            }
            total += rowWeight
        }
        total
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkdownWindow) return false
        if (rows != other.rows) return false
        if (plans != other.plans) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rows.hashCode()
        result = 31 * result + plans.hashCode()
        return result
    }

    override fun toString(): String {
        return "VmMarkdownWindow(rows=$rows, plans=$plans)"
    }
}
