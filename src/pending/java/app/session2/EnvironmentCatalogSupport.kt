package app.session2

import app.auth3.AuthSessionManager

/** An analytics event's name, as the environment catalog hands it to the event tracker. */
internal typealias LogEvent = String

/** The signed-in user's id, or null when nobody is signed in. */
internal fun AuthSessionManager.currentUserId(): String? = currentSession?.user?.id
