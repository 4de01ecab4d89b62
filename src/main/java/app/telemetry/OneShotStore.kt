/*
 * Wraps the encrypted store that marks one-shot events as already fired.
 */
package app.telemetry

import app.diagnostics.EncryptedPrefsStore

class OneShotStore(val encryptedStore: EncryptedPrefsStore)
