package app.scopes

import app.model.ScopeAll
import app.model.ScopeNone
import app.model.SessionScope

object ScopeUtils {
    /**
     * Whether the scope's date list mixes in the voice conversations (the voice row cache's
     * "home_mixed_date" window): the list of every session and the voice list.
     */
    fun supportsVoiceWindow(scope: SessionScope): Boolean = scope == ScopeNone || scope == ScopeAll
}
