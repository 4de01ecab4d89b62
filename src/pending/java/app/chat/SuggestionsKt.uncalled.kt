// The suggestion type reader of the file beside this one: its one caller is in the device screens' uncalled piece (the
// task list's empty-state block, which no file calls); it reads view model members of another version; moved here line
// for line. Stays out of the build.
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.diagnostics.LocalizedStrings
import app.diagnostics.LocalAppLocalization
import dagger.hilt.android.EntryPointAccessors

@Composable
fun ChatViewModel.suggestionTypeFor(): SuggestionType {
    val sessionScope by sessionScopeState.collectAsState()
    val exploreState by exploreResults.collectAsState()
    val filesByThread by draftContexts.collectAsState()
    val activeThreadId by activeThreadIdState.collectAsState()
    // Null when the active thread has no draft context entry.
    val draftContext = filesByThread[activeThreadId]

    return resolveTaskSource(
        sessionScope = sessionScope,
        exploreItems = exploreState.result ?: emptyList(),
        draftContext = draftContext,
        accountClosed = accountClosed
    )
}
