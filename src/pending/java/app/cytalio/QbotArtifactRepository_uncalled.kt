// QbotArtifactRepository.downloadAndResolveMimeType (app/cytalio/QbotArtifactRepository.kt): its only callers,
// ChildScope's downloadArtifact and storeArtifact, are called by no file and stand out of the build too; its Java frame
// is its own. It reads a file resolver, a metadata loader and cache helpers that no file holds. Moved here line for
// line, out of the build.
package app.cytalio

    suspend fun downloadAndResolveMimeType(id: String, file: File): String {
        val cached = fileCache
        // Without a cache entry keyed by file id, the artifact's metadata is fetched first and the
        // file is resolved through it.
        if (cached == null || !cached.byFileId) {
            val download: suspend () -> String = {
                ArtifactFileResolver(
                    attachments,
                    signedFiles,
                    QbotAttachmentDestination(ArtifactMetadataLoader(getArtifact(id), id, this, api), id),
                    ::ensureCurrent,
                    fresh,
                ).download(null, file)
            }
            if (cached == null) return download()
            return withContext(Dispatchers.IO) {
                resolveThroughCache(attachments, download, cached.item.name, cached.cacheOwner, id, file, ::ensureCurrent)
            }
        }
        // In the file-id path the id must match the cached item's ref and be a valid file id.
        require(id == cached.item.id && ArtifactMapper.isValidFileId(id))
        val downloaded = withContext(Dispatchers.IO) {
            downloadThroughCache(
                attachments, cached.cacheOwner, id, ::ensureCurrent, file,
                { np -> signedFiles.downloadFile(id, np, ::ensureCurrent, fresh).url },
                cached.allowsUploadedImageCache,
                fresh,
            )
        }
        if (downloaded) {
            val name = cached.item.name
            val length = file.length()
            // The download is only audited while the lease is still valid; the length is read from
            // the written file.
            runGuarded { auditLog.enqueue(ShareAction.Download, id, name, length) }
        }
        // The MIME type comes from the cached name's extension, lowercased; a name with no dot
        // gives an empty extension and falls back to octet-stream.
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(cached.item.name.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
    }

