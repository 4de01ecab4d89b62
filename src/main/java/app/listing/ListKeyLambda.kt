package app.listing

/**
 * A lazy list's key by index (written, as no file holds it): [selector] applied to the item at
 * that index; [kind] is the list it keys.
 */
class ListKeyLambda(val selector: (Any?) -> Any?, val kind: Int, val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = checkNotNull(selector(items[index]))
}
