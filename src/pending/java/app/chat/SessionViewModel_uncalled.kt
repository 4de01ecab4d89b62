// Members of the quick-start view model beside this file that no file calls: the selection start (no caller),
// the selection submit (only its own decompiled frame resumes it), both running the guide's selection requests
// through blocks and a dispatcher that no file holds, and the guide's load (its one caller is the resumed-refresh
// collector, reached only from the suggestion panel, which no built or constructed code calls; it waits on the
// guide's bundled config and parser, which no file holds); moved here line for line. Stays out of the build.
package app.chat

import android.content.Context
import androidx.lifecycle.ViewModel
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.EndpointConfig
import app.auth3.Environment2
import app.auth3.RequestSuccess
import app.auth3.RequestFailure as SessionExpired
import app.auth3.SignedIn
import app.chat.ui.AuthCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import selection.SelectionFollowUp
import session.SelectionRequest
import session.SessionActionBlock
import app.session.SessionManager as SettingsRepository
import app.telemetry.EventTracker


    suspend fun startSelection(selection: AuthCallback, request: SelectionRequest, guide: QuickStartGuide) {
        val result = sessions.withValidSession(
            selection.key as CacheGenerationKey,
            SessionActionBlock(selection, this, request, guide, null, 4),
        )
        // An expired session discards the selection and skips the follow-up entirely.
        if (result is SessionExpired) {
            clearSelection()
            return
        }
        if (sessionState.value != null) return
        // Short pause before the follow-up request.
        delay(300L)
        sessions.withValidSession(
            selection.key as CacheGenerationKey,
            SelectionFollowUp(this, selection, guide, null, 3),
        )
    }

    suspend fun submitSelection(guide: QuickStartGuide, dispatcher: ActionDispatcher): Boolean {
        val callback = currentSelection ?: return false
        val result = sessions.withValidSession(
            callback.key as CacheGenerationKey,
            SessionActionBlock(this, callback, guide, dispatcher, null, 5),
        )
        // The selection is cleared only if it has not been replaced while the request was running.
        if (result is SessionExpired && currentSelection === callback) clearSelection()
        val success = result as? RequestSuccess
        // Any result other than a RequestSuccess counts as failure.
        return success != null && success.value as Boolean
    }

    suspend fun loadSession() {
        var guide = activeSession
        // The guide is loaded on the IO dispatcher only once and reused on later calls.
        if (guide == null) {
            guide = withContext(Dispatchers.IO, ComposerHistory(this, null))
            activeSession = guide
        }
        // collectLatest cancels the previous sync block whenever the session state changes.
        sessions.stateView.collectLatest(SyncBlock(this, guide, null))
    }
