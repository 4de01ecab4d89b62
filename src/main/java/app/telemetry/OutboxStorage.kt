package app.telemetry

import app.diagnostics.EncryptedPrefsStore
import javax.inject.Provider

/** Where the technical telemetry outbox is kept: the encrypted preferences and the snapshot's key. */
class OutboxStorage(val prefs: Provider<EncryptedPrefsStore>, val key: String)
