/*
 * Converts GitHubRepositoryOwnerDTO to and from JSON with the keys login, type and id. fromJson
 * records which optional keys appeared in a bit mask. It calls the constructor directly only when
 * both were present, and otherwise calls the reflectively cached default-arguments constructor so
 * that absent fields take their defaults. toJson writes all three keys in order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GitHubRepositoryOwnerDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GitHubRepositoryOwnerDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("login", "type", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "login")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<GitHubRepositoryOwnerDTO>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(" + "GitHubRepositoryOwnerDTO" +
      ")"

  public override fun fromJson(reader: JsonReader): GitHubRepositoryOwnerDTO {
    var localLogin: String? = null
    var localType: String? = null
    var localId: Long? = null
    // Bit 1 is cleared by type and bit 2 by id. Bit 0 (login) stays set because login has no
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null login fails at once; a missing login fails only after endObject.
        0 -> localLogin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("login", "login",
            reader)
        1 -> {
          localType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          localId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff9 has only bits 1 and 2 clear. For example, {"login":"x","id":5} leaves
    // mask0 at 0xfffffffb, so the reflective branch runs and type takes its default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GitHubRepositoryOwnerDTO(
          id = localId,
          login = localLogin ?: throw Util.missingProperty("login", "login", reader),
          type = localType) 
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GitHubRepositoryOwnerDTO> = this.constructorRef ?:
          GitHubRepositoryOwnerDTO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The still-set bits in mask0 tell the constructor which parameters to replace with
      // defaults; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          localLogin ?: throw Util.missingProperty("login", "login", reader),
          localType,
          localId,
          mask0,
          null)
    }
  }

  /**
   * Null type or id are written through nullValue, so whether those keys appear depends on the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: GitHubRepositoryOwnerDTO?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login")
    stringAdapter.toJson(writer, value.login)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
