/*
 * Persists a snapshot of telemetry events under one storage key, trimming it by age, count and
 * serialized size first. Its JSON adapter is built lazily from the Moshi that the file provider
 * returns.
 */
package app.telemetry

import com.alnevio.mobile.app.telemetry.TechnicalEvent
import com.alnevio.mobile.app.telemetry.TechnicalSnapshot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.diagnostics.EncryptedPrefsStore
import javax.inject.Provider

class OutboxStore(
    val storage: OutboxStorage,
    val fileProvider: OutboxProvider,
    val nowProvider: OutboxProvider,
) {
    val snapshotAdapter: Lazy<JsonAdapter<TechnicalSnapshot>> = lazy {
        (fileProvider() as Moshi).adapter(TechnicalSnapshot::class.java)
    }

    /**
     * Keeps only events aged 0 to 24 hours, so future-dated ones drop. It then keeps the newest
     * 128 and drops the oldest until the UTF-8 JSON fits in 256 KiB. The returned list is exactly
     * what was stored.
     */
    fun trimAndPersist(at: Long, events: List<TechnicalEvent>): MutableList<TechnicalEvent> {
        val budget = events.filter {
            val age = at - it.occurredAtMs
            age in 0..86_400_000L
        }.takeLast(128).toMutableList()
        var json = snapshotAdapter.value.toJson(TechnicalSnapshot(events = budget))
        while (json.toByteArray().size > 256 * 1024 && budget.isNotEmpty()) {
            budget.removeAt(0)
            json = snapshotAdapter.value.toJson(TechnicalSnapshot(events = budget))
        }
        // Fails only if even an empty snapshot exceeds the limit.
        require(json.toByteArray().size <= 256 * 1024)
        storage.prefs.get().putCommit(storage.key, json)
        return budget
    }

    companion object {
        val ENVIRONMENT_KEYS = setOf(
            "process_session_id", "app_version", "build_number",
            "build_type", "platform", "channel", "deployment.environment",
        )
    }
}
