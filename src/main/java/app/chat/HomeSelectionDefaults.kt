package app.chat

import app.model.ScopeNone
import app.model.SessionSort

/**
 * The home selection the session list opens with: the stored one, or every session by date when
 * none is stored or the account has to sign in again (HomeCachePrewarmTask seeds that one).
 */
fun normalizeDateFilter(selection: SessionListSelection?, requiresLogin: Boolean): SessionListSelection =
    selection?.takeUnless { requiresLogin } ?: SessionListSelection(scope = ScopeNone, sort = SessionSort.DATE)
