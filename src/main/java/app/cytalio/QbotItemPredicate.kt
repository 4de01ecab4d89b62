/*
 * Acts as a predicate over qbot data, chosen by kind. Kind 0 matches the non-deleted item whose id
 * equals the position's item id. Any other kind checks whether a page's smallest item, per
 * DEFAULT_PAIR, sorts before the position by order and then by id. An empty page yields false.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotPosition

internal class QbotItemPredicate(
    private val position: QbotPosition,
    private val kind: Int,
) : (Any) -> Any {

    override fun invoke(p0: Any): Any {
        return when (kind) {
            0 -> (p0 as QbotItem).let { it.id == position.itemId && !it.deleted }
            else -> (p0 as QbotPage).let { page ->
                val first = page.data.minWithOrNull(QbotItemUtils.DEFAULT_PAIR)
                if (first != null) {
                    val o = first as QbotItem
                    o.order < position.itemOrder || (o.order == position.itemOrder && o.id < position.itemId)
                } else false
            }
        }
    }

}
