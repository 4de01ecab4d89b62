/*
 * Reads and writes UserIntegrationsResponseDTO as JSON. All three fields are nullable with
 * defaults, so fromJson never fails on a missing or null value. It tracks in mask0 which keys
 * appeared. It calls the constructor directly only when all three did, and otherwise uses a cached
 * reflective constructor that applies the defaults.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class UserIntegrationsResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserIntegrationsResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("github", "githubUsername", "githubEmail")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "github")

  @Volatile
  private var constructorRef: Constructor<UserIntegrationsResponseDTO>? = null

  /**
   * Capacity 49 is 21 for the prefix, 27 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UserIntegrationsResponseDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): UserIntegrationsResponseDTO {
    var github: String? = null
    var githubUsername: String? = null
    var githubEmail: String? = null
    // Bit n stays set until the field at parameter index n is read, and a set bit means that
    // parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          github = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          githubUsername = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          githubEmail = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 0 to 2 cleared, reached only when every key appeared. With only github
    // present, mask0 is -2 and the reflective path runs.
    if (mask0 == -8) {
      // positional constructor call with no default arguments used.
      @Suppress("UNCHECKED_CAST")
      return UserIntegrationsResponseDTO(
        github = github,
        githubUsername = githubUsername,
        githubEmail = githubEmail
      )
    } else {
      // positional constructor call with default arguments used.
      val localConstructor: Constructor<UserIntegrationsResponseDTO> = this.constructorRef ?:
          UserIntegrationsResponseDTO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The set bits of mask0 choose which parameters take their defaults; the trailing null fills
      // the marker parameter.
      return localConstructor.newInstance(
          github,
          githubUsername,
          githubEmail,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: UserIntegrationsResponseDTO?) {
    // Passing null throws rather than writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("github")
    stringAdapter.toJson(writer, value.github)
    writer.name("githubUsername")
    stringAdapter.toJson(writer, value.githubUsername)
    writer.name("githubEmail")
    stringAdapter.toJson(writer, value.githubEmail)
    writer.endObject()
  }
}
