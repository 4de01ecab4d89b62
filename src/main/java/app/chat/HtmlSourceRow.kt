/*
 * Pairs a group number with a mutable cell list that starts empty.
 */
package app.chat

data class HtmlSourceRow(val group: Int, val cells: MutableList<Any?> = ArrayList())
