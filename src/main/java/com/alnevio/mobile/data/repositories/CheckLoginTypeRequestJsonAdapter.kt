/*
 * Converts CheckLoginTypeRequest to and from a JSON object with the keys "email" and
 * "oauth_callback". fromJson routes each key by its position in options to a String adapter and
 * skips unknown keys. It builds the request only after endObject, so email must be present and
 * non-null, while oauth_callback may be missing or null. toJson writes both keys.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CheckLoginTypeRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CheckLoginTypeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "oauth_callback")

  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val oauthCallbackAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "oauthCallback")

  public override fun fromJson(reader: JsonReader): CheckLoginTypeRequest {
    var email: String? = null
    var oauthCallback: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for email fails here at once. A key that never appears fails later, at
        // missingProperty. If the key is repeated, the last value wins.
        0 -> email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> oauthCallback = oauthCallbackAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CheckLoginTypeRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        oauthCallback = oauthCallback,
    )
  }

  public override fun toJson(writer: JsonWriter, value: CheckLoginTypeRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    emailAdapter.toJson(writer, value.email)

    writer.name("oauth_callback")
    oauthCallbackAdapter.toJson(writer, value.oauthCallback)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the result: 21 characters of prefix, 21 of type name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CheckLoginTypeRequest").append(')') }
}
