package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** An overlay's content over a state (MultiStateAction kind 0): the state's value as text (written from its call; guess). */
class StateContent(private val state: MutableState<Any?>, private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(state.value?.toString() ?: "")
    }
}
