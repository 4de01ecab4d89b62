package app.chat

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.navigation.NavigationEntry
import app.ui3.ArtifactAction

/**
 * The conversation header's artifacts shortcut (ConversationHeaderActions.onOpenArtifacts): the session's detail view
 * model goes into the shell's detail cache, where the "artifacts" route looks it up, and a tap opens the session's top
 * artifact folder through the session's [ArtifactAction] (kind 0 with a blank folder path).
 */
@Composable
internal fun SessionArtifactsAction(sessionId: String, viewModel: ConversationDetailViewModel, navigator: NavigationEntry) {
    val cache = DetailCache.current
    remember(cache, sessionId, viewModel) { synchronized(cache.lock) { cache.entries[ThreadSession(sessionId)] = viewModel } }
    val open = remember(cache, sessionId, navigator) { ArtifactAction(cache, sessionId, navigator, 0) }
    TextButton(onClick = { open("") }, modifier = Modifier.testTag("conversation.artifacts")) {
        Text(stringResource(R.string.artifact_title))
    }
}
