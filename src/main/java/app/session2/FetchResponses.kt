package app.session2

import app.feedback.HttpResponse

// The replies KeyedFetchLambda and ActionStatus read, which no file opens further: the
// transport's response (status, headers and body) under the names they give it (guess).

/** A keyed fetch's reply. */
typealias MessageEgressResponse = HttpResponse

/** A web action's status reply. */
typealias WebActionStatusDTO = HttpResponse

/** An environment's models reply. */
typealias EnvironmentModelsDTO = HttpResponse
