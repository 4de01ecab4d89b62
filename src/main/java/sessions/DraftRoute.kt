package sessions

import app.chat.NewTaskEntryIntent

/** A new task's entry as the "detail" route's draft arguments (ActionHandler reads them back into the entry). */
fun draftRouteArgs(entry: NewTaskEntryIntent): Map<String, Any?> = mapOf(
    "draftId" to entry.draftId,
    "draftSource" to entry.source.name,
    "draftProduct" to entry.preferredProduct.name,
    "draftCandidates" to entry.candidateEnvironmentIds.joinToString(","),
    "draftCandidatePolicy" to entry.candidatePolicy.name,
    "draftRealtimeVoice" to entry.requestsInitialRealtimeVoice.toString(),
    "draftPreferredDesktopType" to entry.preferredDesktopEnvironmentType?.name,
)
