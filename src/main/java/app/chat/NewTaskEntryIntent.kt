/*
 * Describes entering a new task from a draft: its source, preferred product, candidate
 * environments with their policy, and voice and desktop preferences.
 */
package app.chat

import app.model.EnvironmentType

data class NewTaskEntryIntent(
    val draftId: String,
    val source: NewTaskEntrySource,
    val preferredProduct: TaskProduct,
    val candidateEnvironmentIds: List<String>,
    val candidatePolicy: CandidatePolicy,
    val requestsInitialRealtimeVoice: Boolean,
    val preferredDesktopEnvironmentType: EnvironmentType?,
)
