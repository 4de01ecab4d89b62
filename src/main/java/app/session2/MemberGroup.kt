/*
 * Pairs a read-only list of ids with a mutable voice list.
 */
package app.session2

data class Members(val ids: List<String>, val voice: ArrayList<String>)
