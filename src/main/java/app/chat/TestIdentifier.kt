package app.chat

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Tags a node for UI tests ("taskList.newTaskButton"): the test tag, exposed as a resource id so that
 * UiAutomator-based tests can find it too.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.testIdentifier(id: String): Modifier = semantics { testTagsAsResourceId = true }.testTag(id)
