package app.session

/** A reference to a request of a session (written, as no file holds it; ValueMatchLambda submits under its [id]). */
class SessionRef(val id: String)
