package app.session2

/** The callback a cached session read starts for (LoadSessionJob passes its [id] on, not the callback). */
class StartCallback(val id: String?)
