/*
 * Keeps one StoredActivityState as Moshi JSON in encrypted prefs under a single key. advanceState
 * reads, checks and rewrites that entry, so it only ever moves the phase forward.
 */
package app.liveactivity

import app.diagnostics.EncryptedPrefsStore
import com.squareup.moshi.Moshi
import javax.inject.Inject

class LiveActivityStateStore @Inject constructor(
	moshi: Moshi,
	val encryptedStore: EncryptedPrefsStore,
) {
	private val stateAdapter = moshi.adapter(StoredActivityState::class.java)

	/**
	 * Unparseable JSON yields null instead of throwing, the same as a missing entry.
	 */
	fun loadState(): StoredActivityState? = encryptedStore
		.get(KEY_STATE)
		?.let { writtenValue -> runCatching { stateAdapter.fromJson(writtenValue) }.getOrNull() }

	fun saveState(state: StoredActivityState) {
		encryptedStore.put(KEY_STATE, stateAdapter.toJson(state))
	}

	fun advanceState(
		generationId: String,
		targetStage: ActivityStage,
	) {
		val existing = loadState() ?: return
		// Forward is judged by ordinal, so reordering the ActivityStage constants changes which
		// moves are allowed.
		if (existing.generationId != generationId || existing.phase.ordinal >= targetStage.ordinal) {
			return
		}
		saveState(
			existing.copy(
				phase = targetStage,
			),
		)
	}

	private companion object {
		const val KEY_STATE = "live_task_activity_state"
	}
}
