package app.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Tags the element for tests only when a tag is given; a null tag leaves the modifier as it is. */
internal fun Modifier.testTagIfPresent(tag: String?): Modifier = if (tag == null) this else testTag(tag)

/** Tags the element for tests under the app's tag name. */
internal fun Modifier.appTestTag(tag: String): Modifier = testTag(tag)
