package app.core2

import app.diagnostics.EncryptedPrefsStore

/** Where the signed-in session is persisted: the encrypted preferences. */
class SessionStore(val store: EncryptedPrefsStore)
