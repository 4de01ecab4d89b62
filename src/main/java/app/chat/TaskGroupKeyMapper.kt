/*
 * Turns an item into a key from the section kind K and item label L: mode 0 gives "archive_K_L",
 * any other mode "grouped_K_L".
 */
package app.chat

class TaskGroupKeyMapper(
  private val owner: HomeDateSection,
  private val mode: Int
) : (Timestamped) -> String {
  override fun invoke(item: Timestamped): String = when (mode) { 0 -> "archive_${owner.kind}_${item.label}"; else -> "grouped_${owner.kind}_${item.label}" }
}
