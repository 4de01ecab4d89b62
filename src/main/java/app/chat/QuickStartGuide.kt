/*
 * Holds guide items and picks, per type, the first three after sorting.
 */
package app.chat

data class QuickStartGuide(
  val items: List<QuickStartGuideItem>
) {
  fun topItemsByType(type: GuideItemType): List<QuickStartGuideItem> {
    return items.filter {
      it.type == type
    }.sortedWith(OrderingComparator(7)).take(3)
  }
}
