package app.session2

// The project types the frames HashContinuation and ProjectLoadContinuation hold.
// No file shows their fields; these are the plainest ones the two functions read (a guess).

/** A project on an environment: its path and the name it shows. */
data class ProjectDescriptor(val path: String, val name: String?)

/** A stored project entry: the session keys recorded for it. */
data class ProjectRecord(val sessionKeys: List<String>)
