package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.model.ConversationThread

// Clears the selection once it no longer matches the current thread's id.
@Composable
fun ResetStaleSelection(expectedKey: ConversationThread?, stateA0: MutableState<String?>) {
    LaunchedEffect(expectedKey) {
        // Runs again each time expectedKey changes; a null key clears any selection, since no
        // selected id can match it.
        if (stateA0.value != expectedKey?.id) {
            stateA0.value = null
        }
    }
}
