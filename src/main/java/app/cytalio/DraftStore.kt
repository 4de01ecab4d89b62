package app.cytalio

import app.diagnostics.EncryptedPrefsStore
import com.alnevio.mobile.features.qbot.QbotSavedDraft
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Where QBot composer drafts are kept: each draft is stored as JSON in the encrypted preferences,
 * read and written through the QbotSavedDraft adapter, which is built on first use.
 */
class DraftStore(val preferences: EncryptedPrefsStore) {
    val lazyRegistry: Lazy<JsonAdapter<QbotSavedDraft>> = lazy { Moshi.Builder().build().adapter(QbotSavedDraft::class.java) }
}
