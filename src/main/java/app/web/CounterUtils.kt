@file:JvmName("CounterUtils")

package app.web

import androidx.compose.runtime.MutableIntState

// The counter step app.ui3.ContentHeightEffect takes when the content height is reached.

/** Adds [amount] to the [counter] state. */
fun add(counter: MutableIntState, amount: Int) {
    counter.intValue += amount
}
