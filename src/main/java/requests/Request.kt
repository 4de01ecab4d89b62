package requests

// The request app.cytalio.ValidateRequestLambda checks (its id) and the runner's result
// (success compared with RequestResult(true)), written from those calls.

/** A request, as its check names it: by id. */
data class Request(val id: String)

/** What a request's runner gives back: whether its check passed. */
data class RequestResult(val success: Boolean)
