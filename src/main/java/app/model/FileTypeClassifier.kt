/*
 * Maps a delivered file or a bare file name to an artifact kind. A path ending in a slash or
 * backslash counts as a folder. Otherwise the lowercased extension is tested against the
 * ArtifactFileKind extension sets in a fixed order, and FileTypeDetector is consulted only when no
 * set matches.
 */
package app.model

object FileTypeClassifier {
    fun classify(file: DeliveredArtifactFile): ArtifactFileKind =
        if (file.path.trim().endsWith("/") || file.path.trim().endsWith("\\")) {
            ArtifactFileKind.FOLDER
        } else {
            classifyByName(file.fileName)
        }

    fun classifyByName(fileName: String): ArtifactFileKind {
        val trimmedFileName = fileName.trim()
        // Quotes are stripped and backslashes become slashes, so a quoted Windows path still
        // yields its last segment.
        val path = trimmedFileName.trim('"', '\'')
            .replace("\\", "/")
        val normalizedName = path.trimEnd('/').split("/").lastOrNull()?.lowercase().orEmpty()
        // A trailing dot gives no extension, so "notes." and "readme" fall through to the
        // detector, while ".env" gives "env".
        val extension = normalizedName.lastIndexOf('.').takeIf { it >= 0 && it < normalizedName.lastIndex }
            ?.let { normalizedName.substring(it + 1).trim().lowercase() }
            .orEmpty()

        // The first matching set wins.
        return when {
            extension in ArtifactFileKind.htmlExtensions -> ArtifactFileKind.HTML
            extension in ArtifactFileKind.markdownExtensions -> ArtifactFileKind.MARKDOWN
            extension in ArtifactFileKind.pdfExtensions -> ArtifactFileKind.PDF
            extension in ArtifactFileKind.documentExtensions -> ArtifactFileKind.DOCUMENT
            extension in ArtifactFileKind.spreadsheetExtensions -> ArtifactFileKind.SPREADSHEET
            extension in ArtifactFileKind.presentationExtensions -> ArtifactFileKind.PRESENTATION
            extension in ArtifactFileKind.svgExtensions -> ArtifactFileKind.IMAGE
            extension in ArtifactFileKind.audioExtensions -> ArtifactFileKind.AUDIO
            extension in ArtifactFileKind.videoExtensions -> ArtifactFileKind.VIDEO
            extension in ArtifactFileKind.archiveExtensions -> ArtifactFileKind.ARCHIVE
            extension in ArtifactFileKind.codeExtensions -> ArtifactFileKind.CODE
            else -> when (FileTypeDetector.classify(fileName)) {
                ContentKind.IMAGE, ContentKind.ANIMATED_IMAGE -> ArtifactFileKind.IMAGE
                ContentKind.PDF -> ArtifactFileKind.PDF
                ContentKind.AUDIO -> ArtifactFileKind.AUDIO
                ContentKind.VIDEO -> ArtifactFileKind.VIDEO
                ContentKind.HTML -> ArtifactFileKind.HTML
                ContentKind.MARKDOWN -> ArtifactFileKind.MARKDOWN
                ContentKind.TABULAR -> ArtifactFileKind.SPREADSHEET
                ContentKind.TEXT -> ArtifactFileKind.TEXT
                ContentKind.EXTERNAL_DOCUMENT, ContentKind.UNSUPPORTED -> ArtifactFileKind.FILE
            }
        }
    }
}
