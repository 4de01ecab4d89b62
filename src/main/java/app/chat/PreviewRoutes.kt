/*
 * Decides how an artifact is previewed. resolveViewer classifies a path through FileTypeDetector
 * and combines that with the access mode to pick a ContentType and the UI flags. capabilities
 * picks share-button flags from the access mode alone, while routeName and withExtension turn a
 * viewer type or path into names.
 */
package app.chat

import app.model.ContentKind
import app.model.FileTypeDetector
import app.model.ArtifactAccessMode

object PreviewRoutes {

    /**
     * Only the HTML, Mermaid and SVG viewer types have a route name; every other ContentType gives
     * null.
     */
    fun routeName(route: ContentType): String? = when (route) {
        ContentType.HTML -> "html"
        ContentType.MERMAID -> "mermaid"
        ContentType.SVG -> "svg"
        else -> null
    }

    /**
     * A null ext returns the path unchanged, as does a path the detector classes as an image, an
     * animated image or SVG. Otherwise ext is appended, e.g. a non-image "report" with "html"
     * gives "report.html".
     */
    fun withExtension(path: String, ext: String?): String {
        if (ext == null) return path
        val kind = FileTypeDetector.classify(path)
        val isRasterOrVector = kind == ContentKind.IMAGE ||
            kind == ContentKind.ANIMATED_IMAGE ||
            FileTypeDetector.isSvgFile(path)
        return if (isRasterOrVector) path else "$path.$ext"
    }

    internal fun resolveViewer(path: String?, artifactAccess: ArtifactAccessMode): ArtifactPreviewUiPolicy {
        val kind = FileTypeDetector.classify(path)
        // Order matters here. DISABLED overrides every kind, and VIEW_ONLY changes only external
        // documents. The Mermaid and SVG tests come before plain TEXT, since all three require
        // kind TEXT.
        val viewerType = when {
            artifactAccess == ArtifactAccessMode.DISABLED -> ContentType.DISABLED
            artifactAccess == ArtifactAccessMode.VIEW_ONLY && kind == ContentKind.EXTERNAL_DOCUMENT -> ContentType.RESTRICTED
            kind == ContentKind.TEXT && isMermaidFile(path) -> ContentType.MERMAID
            kind == ContentKind.TEXT && FileTypeDetector.isSvgFile(path) -> ContentType.SVG
            kind == ContentKind.TEXT -> ContentType.TEXT
            kind == ContentKind.MARKDOWN -> ContentType.MARKDOWN
            kind == ContentKind.HTML -> ContentType.HTML
            kind == ContentKind.TABULAR -> ContentType.TABULAR
            kind == ContentKind.IMAGE -> ContentType.STATIC_IMAGE
            kind == ContentKind.ANIMATED_IMAGE -> ContentType.ANIMATED_IMAGE
            kind == ContentKind.PDF -> ContentType.PDF
            kind == ContentKind.AUDIO -> ContentType.AUDIO
            kind == ContentKind.VIDEO -> ContentType.VIDEO
            kind == ContentKind.EXTERNAL_DOCUMENT -> ContentType.EXTERNAL_DOCUMENT
            else -> ContentType.UNSUPPORTED
        }
        // Every selection and code flag follows canView. The source toggle also needs renderable
        // text, and share shows only for VIEW_AND_SHARE.
        val canView = artifactAccess.canView()
        return ArtifactPreviewUiPolicy(
            route = viewerType,
            showSourceToggle = canView && FileTypeDetector.isRenderableText(path),
            showShare = artifactAccess == ArtifactAccessMode.VIEW_AND_SHARE,
            markdownSelectable = canView,
            webSelectionEnabled = canView,
            allowCodeActions = canView,
            allowCodeExport = canView,
        )
    }

    fun capabilities(
        artifactAccess: ArtifactAccessMode,
        codePathEnabled: Boolean,
    ): ArtifactShareButtonPolicy = when (artifactAccess) {
        ArtifactAccessMode.DISABLED -> ArtifactShareButtonPolicy(
            false,
            false,
            false,
        )

        ArtifactAccessMode.VIEW_ONLY -> ArtifactShareButtonPolicy(
            true,
            true,
            true,
        )

        // codePathEnabled matters only in this branch; the when has no else, so it covers every
        // access mode.
        ArtifactAccessMode.VIEW_AND_SHARE -> ArtifactShareButtonPolicy(
            true,
            codePathEnabled,
            false,
        )
    }

    val playbackSpeeds = listOf(2.0f, 1.5f, 1.25f, 1.0f, 0.5f)

    /**
     * A null path, or one with no normalized file name, is never Mermaid.
     */
    private fun isMermaidFile(path: String?): Boolean {
        val name = FileTypeDetector.normalizedFileName(path) ?: return false
        val ext = FileTypeDetector.extensionOf(name)
        return ext in listOf("mmd", "mermaid")
    }
}
