package app.voice4

/** The answer to a request the session sent over its connection (held by the welcome request's frame). */
interface ApiResult
