/*
 * Pairs an artifact's content with a freshness flag, and compares and hashes instances by both
 * values.
 */
package app.model

/**
 * キャッシュされたアーティファクトの内容と、それが最新かどうか。
 */
public class CachedArtifactContent(
    public val content: ConversationArtifactContent,
    public val isFresh: Boolean
) {

    public override operator fun equals(other: Any?): Boolean =
        this === other ||
        other is CachedArtifactContent &&
        content == other.content &&
        isFresh == other.isFresh

    /**
     * A fresh and a stale copy of the same content differ only by the flag, yet they compare
     * unequal and usually hash differently.
     */
    public override fun hashCode(): Int {
        var hash = content.hashCode()
        hash = 31 * hash + isFresh.hashCode()
        return hash
    }

    public override fun toString(): String =
        "CachedArtifactContent(content=$content, isFresh=$isFresh)"
}
