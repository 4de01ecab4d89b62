package app.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Marks a node with the id UI automation finds it by ("message.approval.card", "composer.queue"): its test tag. */
fun Modifier.automationTag(tag: String): Modifier = testTag(tag)
