package app.data

import app.diagnostics.EncryptedPrefsStore
import com.squareup.moshi.Moshi

/**
 * The preference sync store the graph (FactoryProvider keys 218 and 219) builds over Moshi and the
 * encrypted preferences. No file reads a member of it yet.
 */
class PreferenceSyncStore(private val moshi: Moshi, private val encryptedStore: EncryptedPrefsStore)
