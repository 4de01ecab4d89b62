package app.bot

/**
 * A lazy list's content type by index (ListContentBuilder's rows): the row at the index is read and, as the list's
 * `items` default gives, no content type is named.
 */
class BotItemMapper(private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
