/*
 * Bundles a message row's artifact settings: an optional thumbnail cache session id, optional
 * callbacks for loading content and thumbnails, opening an artifact and reporting download state,
 * and an access mode. The secondary constructor resolves defaults from a bit mask. Hand-written
 * equals, hashCode and toString give instances value semantics, and the hash and printed form keep
 * a fixed empty slot.
 */
package app.chat

import app.model.ArtifactAccessMode
import kotlin.jvm.functions.Function3

/**
 * With the mask constructor, mask 5 (bits 1 and 4) nulls the session id and the thumbnail loader.
 * Bit 32, or a null mode, falls back to VIEW_AND_SHARE, so artifactAccessMode here is never null.
 */
class MessageArtifacts(val thumbnailCacheSessionId: String? = null, val loadArtifactContent: Function2<*, *, *>? = null, val loadArtifactThumbnail: Function3<Any?, Any?, Any?, Any?>? = null, val onOpenArtifact: Function1<*, *>? = null, val artifactDownloadStateFor: Function1<*, *>? = null, val artifactAccessMode: ArtifactAccessMode = ArtifactAccessMode.VIEW_AND_SHARE) {
    // The form a message row's restart (WrapperComposable) constructs, with the
    // default mask of the call: a set bit takes that argument's default.
    constructor(thumbnailCacheSessionId: String?, loadArtifactContent: Function2<*, *, *>?, loadArtifactThumbnail: Function3<Any?, Any?, Any?, Any?>?, onOpenArtifact: Function1<*, *>?, artifactDownloadStateFor: Function1<*, *>?, artifactAccessMode: ArtifactAccessMode?, mask: Int) : this(
        if (mask and 1 != 0) null else thumbnailCacheSessionId,
        if (mask and 2 != 0) null else loadArtifactContent,
        if (mask and 4 != 0) null else loadArtifactThumbnail,
        if (mask and 8 != 0) null else onOpenArtifact,
        if (mask and 16 != 0) null else artifactDownloadStateFor,
        if (mask and 32 != 0 || artifactAccessMode == null) ArtifactAccessMode.VIEW_AND_SHARE else artifactAccessMode,
    )

    /**
     * Compares all six fields. Function fields use their own equals, so two separately created
     * lambdas count as different even if they behave alike, and a row holding fresh lambdas never
     * equals the previous one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MessageArtifacts) {
            return false
        }
        if (this.thumbnailCacheSessionId != other.thumbnailCacheSessionId) {
            return false
        }
        if (this.loadArtifactContent != other.loadArtifactContent) {
            return false
        }
        if (this.loadArtifactThumbnail != other.loadArtifactThumbnail) {
            return false
        }
        if (this.onOpenArtifact != other.onOpenArtifact) {
            return false
        }
        if (this.artifactDownloadStateFor != other.artifactDownloadStateFor) {
            return false
        }
        if (this.artifactAccessMode != other.artifactAccessMode) {
            return false
        }
        return true
    }

    /**
     * Combines fields with the 31 multiplier, with each null field contributing 0. Objects that
     * are equal under equals therefore always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = if (this.thumbnailCacheSessionId == null) 0 else this.thumbnailCacheSessionId.hashCode()
        result = 31 * result + if (this.loadArtifactContent == null) 0 else this.loadArtifactContent.hashCode()
        result = 31 * result + if (this.loadArtifactThumbnail == null) 0 else this.loadArtifactThumbnail.hashCode()
        result = 31 * result + if (this.onOpenArtifact == null) 0 else this.onOpenArtifact.hashCode()
        // onOpenLocalUpload is always null
        result = 31 * result + 0
        result = 31 * result + if (this.artifactDownloadStateFor == null) 0 else this.artifactDownloadStateFor.hashCode()
        return 31 * result + this.artifactAccessMode.hashCode()
    }

    /**
     * Labels fields with names that differ from the properties; for example,
     * thumbnailCacheSessionId prints as artifactThumbnailCacheSessionID.
     */
    override fun toString(): String {
        return "ConversationMessageArtifacts(artifactThumbnailCacheSessionID=" + this.thumbnailCacheSessionId + ", loadArtifactContent=" + this.loadArtifactContent + ", loadArtifactThumbnail=" + this.loadArtifactThumbnail + ", onOpenArtifact=" + this.onOpenArtifact + ", onOpenLocalUpload=null, artifactDownloadStateFor=" + this.artifactDownloadStateFor + ", artifactAccessMode=" + this.artifactAccessMode + ")"
    }
}
