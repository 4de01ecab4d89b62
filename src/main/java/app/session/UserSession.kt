// The session key the qbot team checks are handed. Guess: the signed-in owner key (epoch and
// user id) that the session manager's withValidSession takes, whose success value is the request's result.
package app.session

typealias UserSession = app.auth3.CacheGenerationKey
typealias SessionResult<T> = app.auth3.RequestSuccess<T>
