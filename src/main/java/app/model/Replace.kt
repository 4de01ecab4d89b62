/*
 * A Marker that carries a list of untyped items.
 */
package app.model

data class Replace(
    val items: List<Any>,
) : Marker
