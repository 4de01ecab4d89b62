package app.voice3

/** A remote voice request answered with a status other than 2xx, or with a body that does not parse. */
class ApiException(val code: Int, val body: String?) : Exception("Remote voice request failed with HTTP $code")
