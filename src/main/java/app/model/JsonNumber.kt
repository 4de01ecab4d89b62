/*
 * A JsonValue number kept as its raw, unparsed text.
 */
package app.model

data class JsonNumber(
  val raw: String,
) : JsonValue()
