/*
 * Converts a GitHubRepositoryDTO to and from a JSON object with Moshi. fromJson reads the object's
 * keys one by one, matches each against the options list, and hands the value to one of the
 * delegate adapters taken from the Moshi instance at construction. Each optional key also clears a
 * bit in a presence mask. Once the object is closed, that mask decides between calling the
 * constructor directly and calling the Kotlin default-arguments constructor, which is found by
 * reflection and cached in constructorRef. toJson writes the same thirteen properties, in the same
 * order, under their JSON key names.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GitHubRepositoryDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GitHubRepositoryDTO>() {
  /**
   * The position of each key here is the index selectName returns, so the when branches in
   * fromJson depend on this exact order. The keys are JSON spellings such as default_branch and
   * pushed_at, not the Kotlin property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "owner", "default_branch",
      "visibility", "archived", "disabled", "fork", "permissions", "size", "description",
      "language", "pushed_at", "topics")

  /**
   * Used only for name; a null result from it is rejected by the check in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Shared by the five optional string keys: default_branch, visibility, description, language and
   * pushed_at.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "defaultBranch")

  /**
   * Shared by archived, disabled and fork.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "archived")

  private val gitHubRepositoryOwnerDTOAdapter: JsonAdapter<GitHubRepositoryOwnerDTO> =
      moshi.adapter(GitHubRepositoryOwnerDTO::class.java, emptySet(), "owner")

  private val nullableGitHubRepositoryPermissionsDTOAdapter:
      JsonAdapter<GitHubRepositoryPermissionsDTO?> =
      moshi.adapter(GitHubRepositoryPermissionsDTO::class.java, emptySet(), "permissions")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "size")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "topics")

  @Volatile
  private var constructorRef: Constructor<GitHubRepositoryDTO>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(" + "GitHubRepositoryDTO" + ")"

  public override fun fromJson(reader: JsonReader): GitHubRepositoryDTO {
    var localName: String? = null
    var localOwner: GitHubRepositoryOwnerDTO? = null
    var localDefaultBranch: String? = null
    var localVisibility: String? = null
    var localArchived: Boolean? = null
    var localDisabled: Boolean? = null
    var localFork: Boolean? = null
    var localPermissions: GitHubRepositoryPermissionsDTO? = null
    var localSize: Int? = null
    var localDescription: String? = null
    var localLanguage: String? = null
    var localPushedAt: String? = null
    var localTopics: List<String>? = null
    // Starts with every bit set. Each optional key found clears its bit, from bit 2 for
    // default_branch up to bit 12 for topics, matching the constructor parameter positions. Bits 0
    // and 1 (name and owner) are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not listed in options are skipped together with their whole value, so extra
          // fields in the payload are ignored.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for name fails at once. If a key repeats, the last value wins, and the same
        // holds for every branch.
        0 -> localName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> localOwner = gitHubRepositoryOwnerDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("owner", "owner", reader)
        // An explicit JSON null still clears the bit, so the property receives null rather than
        // its default.
        2 -> {
          localDefaultBranch = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          localVisibility = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          localArchived = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          localDisabled = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          localFork = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          localPermissions = nullableGitHubRepositoryPermissionsDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          localSize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          localDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          localLanguage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          localPushedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          localTopics = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
      }
    }
    reader.endObject()
    // The two are equal only when all eleven optional keys were present: 0xffffe003 keeps bits 0,
    // 1 and 13 upward set and has bits 2 to 12 clear. For example, a payload with only name, owner
    // and size leaves mask0 at 0xfffffeff, so the reflective branch runs.
    if (mask0 == 0xffffe003.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GitHubRepositoryDTO(
          name = localName ?: throw Util.missingProperty("name", "name", reader),
          owner = localOwner ?: throw Util.missingProperty("owner", "owner", reader),
          defaultBranch = localDefaultBranch,
          visibility = localVisibility,
          archived = localArchived,
          disabled = localDisabled,
          fork = localFork,
          permissions = localPermissions,
          size = localSize,
          description = localDescription,
          language = localLanguage,
          pushedAt = localPushedAt,
          topics = localTopics) 
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GitHubRepositoryDTO> = this.constructorRef ?:
          GitHubRepositoryDTO::class.java.getDeclaredConstructor(String::class.java,
          GitHubRepositoryOwnerDTO::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, GitHubRepositoryPermissionsDTO::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Kotlin's default-arguments constructor takes the thirteen values, then the mask, then a
      // marker passed as null. Each bit still set in the mask makes it use that parameter's
      // default instead of the value passed. A missing name or owner throws before the call.
      return localConstructor.newInstance(
          localName ?: throw Util.missingProperty("name", "name", reader),
          localOwner ?: throw Util.missingProperty("owner", "owner", reader),
          localDefaultBranch,
          localVisibility,
          localArchived,
          localDisabled,
          localFork,
          localPermissions,
          localSize,
          localDescription,
          localLanguage,
          localPushedAt,
          localTopics,
          mask0,
          null)
    }
  }

  /**
   * Writes all thirteen keys in options order. Null properties go through the nullable adapters,
   * so whether their keys appear depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: GitHubRepositoryDTO?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("owner")
    gitHubRepositoryOwnerDTOAdapter.toJson(writer, value.owner)
    writer.name("default_branch")
    nullableStringAdapter.toJson(writer, value.defaultBranch)
    writer.name("visibility")
    nullableStringAdapter.toJson(writer, value.visibility)
    writer.name("archived")
    nullableBooleanAdapter.toJson(writer, value.archived)
    writer.name("disabled")
    nullableBooleanAdapter.toJson(writer, value.disabled)
    writer.name("fork")
    nullableBooleanAdapter.toJson(writer, value.fork)
    writer.name("permissions")
    nullableGitHubRepositoryPermissionsDTOAdapter.toJson(writer, value.permissions)
    writer.name("size")
    nullableIntAdapter.toJson(writer, value.size)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.name("pushed_at")
    nullableStringAdapter.toJson(writer, value.pushedAt)
    writer.name("topics")
    nullableListOfStringAdapter.toJson(writer, value.topics)
    writer.endObject()
  }
}
