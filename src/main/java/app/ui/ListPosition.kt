package app.ui

import androidx.compose.runtime.State

/**
 * A list's scroll position as its one caller (app.flow.AccountCheckStep kind 7) reads it: [current] the index the list
 * is at and [offset] the scroll offset into that item, which the kind hands to its predicate.
 */
class ListPosition(private val index: State<Int>, val offset: State<Int>) {
    fun current(): Int = index.value
}
