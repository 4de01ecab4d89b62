/*
 * Pairs a string key with a composable that draws an icon.
 */
package app.chat

import androidx.compose.runtime.Composable

class ActionIcon(
    val key: String,
    val icon: @Composable () -> Unit
)
