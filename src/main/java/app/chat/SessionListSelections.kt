package app.chat

import app.model.AllDevice
import app.model.CliDevice
import app.model.IdeDevice
import app.model.ScopeAll
import app.model.ScopeNone
import app.model.ScopeStateFallback
import app.model.ScopeStateOverride
import app.model.ScopeStatePreparing
import app.model.ScopeStateReadOnly
import app.model.ScopeStateWaiting
import app.model.SessionScope
import app.model.SessionSort
import app.scopes.supportsDeviceSort

/*
 * The stored form of the session list's home selection (SessionListPreferences): a scope name,
 * then "|SORT", then "|voice" and "|online" when set, e.g. "cloud|DATE|online" or
 * "cliDevice:a,b|PROJECT".
 */

val IdeDevice.remoteDeviceId: String? get() = remoteDeviceID

/** The selection a stored selection string names, or null when it names no known scope or sort. */
fun parseTarget(selection: String): SessionListSelection? {
    val parts = selection.split('|')
    val scope = parseScope(parts[0]) ?: return null
    // A selection stored without a sort takes the default one.
    val sort = parts.getOrNull(1)?.let { name -> SessionSort.entries.firstOrNull { it.name == name } ?: return null }
        ?: SessionSort.DATE
    val flags = parts.drop(2)
    return SessionListSelection(
        scope = scope,
        sort = sort,
        voiceSelected = "voice" in flags,
        onlineOnly = "online" in flags,
    )
}

private fun parseScope(value: String): SessionScope? {
    val name = value.substringBefore(':')
    val argument = value.substringAfter(':', "")
    val ids = argument.split(',').filter { it.isNotBlank() }
    return when (name) {
        "cloud" -> ScopeStateOverride
        "editor_agent" -> ScopeStateWaiting
        "cli" -> ScopeStateFallback
        "ide" -> ScopeStateReadOnly
        "voice" -> ScopeAll
        "all" -> ScopeNone
        "allRemoteDevice" -> AllDevice(emptyList(), argument)
        "allDevice" -> AllDevice(ids, null)
        "ideRemoteDevice" -> IdeDevice(emptyList(), argument)
        "ideDevice" -> IdeDevice(ids, null)
        "cliRemoteDevice" -> CliDevice(emptyList(), argument)
        "cliDevice" -> CliDevice(ids, null)
        "editor_agentRemoteDevice" -> ScopeStatePreparing(emptyList(), argument)
        "editor_agentDevice" -> ScopeStatePreparing(ids, null)
        else -> null
    }
}

/**
 * Keeps a sort only where the scope has one: the cloud scope and the device scopes; every other
 * scope lists by date.
 */
fun normalizeSortOption(selection: SessionListSelection): SessionListSelection =
    if (selection.scope == ScopeStateOverride || supportsDeviceSort(selection.scope) ||
        selection.sort == SessionSort.DATE
    ) {
        selection
    } else {
        selection.copy(sort = SessionSort.DATE)
    }

/** A collapsed group's id without the sort prefix ("PROJECT:", "STATUS:") it was once stored under. */
fun stripSortPrefix(id: String): String {
    val prefix = SessionSort.entries.firstOrNull { id.startsWith(it.name + ":", ignoreCase = true) }
    return if (prefix != null) id.substring(prefix.name.length + 1) else id
}

/** The signed-in user's id. */
val app.auth3.SignedIn.uid: String get() = session.user.id
