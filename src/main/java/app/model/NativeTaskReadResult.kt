/*
 * Holds work items read for one operation and estimates their text size.
 */
package app.model

data class NativeTaskReadResult(
    val kind: ArtifactOperation,
    val items: List<WorkItem>,
    val isLimited: Boolean,
) {
    fun estimateSize(): Int {
        // A limited result reports a fixed size instead of summing items.
        if (isLimited) {
            return 262145
        }
        var count = 0
        // Example: title "ab" and id "x" add 2 + 1 + 16 = 19; an empty list gives 0.
        for (workItem in items) {
            // 16 extra per item on top of its text
            count += workItem.title.length + workItem.id.length + 16
        }
        return count
    }
}
