package app.lambdas

/** A lazy list's key by index (ListContentBuilder's rows): [key] of the row at the index. */
class IndexedLambda(
    private val key: (Any?) -> Any?,
    private val kind: Int,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])!!
}
