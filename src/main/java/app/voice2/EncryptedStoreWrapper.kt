/*
 * Holds an EncryptedPrefsStore so the settings repository can reach it.
 */
package app.voice2

import app.diagnostics.EncryptedPrefsStore

class EncryptedStoreWrapper(
    val store: EncryptedPrefsStore
)
