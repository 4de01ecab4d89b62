/*
 * Converts JSON to and from GitHubRepositoriesResponseDTO using the keys repos and has_more.
 * fromJson rejects an explicit null for either key but lets absent keys fall back to the
 * constructor defaults. Each key that is read clears one bit of mask0. When both bits are cleared,
 * the primary constructor runs; otherwise a cached reflective constructor receives the mask.
 * toJson writes both keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * ```
 * class GitHubRepositoriesResponseDTOJsonAdapter : JsonAdapter<GitHubRepositoriesResponseDTO>
 * ```
 * <p>
 * JSON adapter for [GitHubRepositoriesResponseDTO].
 */
public class GitHubRepositoriesResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubRepositoriesResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("repos", "has_more")

    /**
     * The list type is built as MutableList of GitHubRepositoryItemDTO so that Moshi supplies an
     * adapter for the elements.
     */
    private val listOfGitHubRepositoryItemDTOAdapter:
            JsonAdapter<List<GitHubRepositoryItemDTO>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            GitHubRepositoryItemDTO::class.java), emptySet(), "repos")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "hasMore")

    @Volatile
    private var constructorRef: Constructor<GitHubRepositoriesResponseDTO>? = null

    public override fun fromJson(reader: JsonReader): GitHubRepositoriesResponseDTO {
        var repos: List<GitHubRepositoryItemDTO>? = null
        // This value is replaced only when has_more is read. If the key is absent, bit 1 stays set
        // and the constructor's default is used instead.
        var hasMore: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    repos = listOfGitHubRepositoryItemDTOAdapter.fromJson(reader) ?:
                            throw unexpectedNull("repos", "repos", reader)
                    // Bit 0 tracks repos.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    hasMore = booleanAdapter.fromJson(reader) ?:
                            throw unexpectedNull("hasMore", "has_more", reader)
                    // Bit 1 tracks has_more.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read. Example: with
        // only repos present, mask0 is 0xfffffffe, so the reflective path runs and hasMore becomes
        // false.
        if (mask0 == 0xfffffffc.toInt()) {
            return GitHubRepositoriesResponseDTO(
                    repos = repos!!,
                    hasMore = hasMore!!
                )
        }
        val localConstructor: Constructor<GitHubRepositoriesResponseDTO> = this.constructorRef ?:
                GitHubRepositoriesResponseDTO::class.java.getDeclaredConstructor(MutableList::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // When bit 0 is still set, repos is passed as null and the constructor substitutes the
        // empty-list default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(repos, hasMore, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, `value`: GitHubRepositoriesResponseDTO?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("repos")
        listOfGitHubRepositoryItemDTOAdapter.toJson(writer, `value`.repos)
        writer.name("has_more")
        booleanAdapter.toJson(writer, `value`.hasMore)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(GitHubRepositoriesResponseDTO)".
            toString()
}
