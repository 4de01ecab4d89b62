package app.chat

import app.model.ArtifactListItem
import app.model.ArtifactStatus
import app.model.ConversationThread

// The artifact list's loader (ArtifactListFetcher): what it reads, written from its calls.

/** One page of a session's artifact files. */
data class ArtifactListPage(val items: List<ArtifactListItem>, val hasMore: Boolean, val nextOffset: Int)

/** The thread's id, as the artifact loader compares it. */
val ConversationThread.threadId: String get() = id

/** The scope a thread's artifacts belong to: its environment (a guess), null for a thread without one. */
val ConversationThread.artifactScope: String? get() = environmentID

/** [items] of [scope]: those grouped under it or under no group (a guess); all of them without a scope. */
fun filterArtifactsForScope(items: List<ArtifactListItem>, scope: String?): List<ArtifactListItem> =
    if (scope == null) items else items.filter { it.groupKey == null || it.groupKey == scope }

/** A file the turns changed (it has a diff) is CHANGED, any other PREPARED (a guess from the names). */
val ArtifactListItem.status: ArtifactStatus
    get() = if (additions != null || deletions != null) ArtifactStatus.CHANGED else ArtifactStatus.PREPARED

/**
 * The files the conversation's turns delivered, merged before the list's pages when new ones are looked for.
 * No built file records them yet, so the list stays the server's pages (a guess at its role).
 */
val SessionController.sessionArtifacts: List<ArtifactListItem> get() = deliveredArtifacts

private val deliveredArtifacts: List<ArtifactListItem> = emptyList()
