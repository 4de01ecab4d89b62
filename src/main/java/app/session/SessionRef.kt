package app.session

/** A reference to a request of a session (botsK s45: written, as no file holds it; ValueMatchLambda submits under its [id]). */
class SessionRef(val id: String)
