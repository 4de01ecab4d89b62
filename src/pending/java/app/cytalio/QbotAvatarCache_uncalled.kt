// QbotAvatarCache's saveAvatarWithTimeout and saveAvatar (app/cytalio/QbotAvatarCache.kt): their callers (an input
// class no file constructs and the profile repository's pending change, whose only caller no file constructs) stand
// out of the build too; the Java frame of saveAvatarWithTimeout is its own. They read a bounded download, its guard
// and purpose and the file steps, which no file holds. Moved here line for line, out of the build.
package app.cytalio

    suspend fun saveAvatar(
        baseUrl: String,
        botId: String,
        target: File,
        client: suspend (() -> Unit) -> Boolean,
    ): File {
        val response = api.downloadBytesBounded(
            baseUrl,
            botId,
            AvatarDownloadGuard(client, 4),
            2_097_152L,
            DownloadPurpose.QBOT_AVATAR,
        )
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(response, 0, response.size, bounds)
        // Only the image bounds are decoded. Anything that is not an image, or is wider or taller
        // than 4096 pixels, is rejected before it is written to disk.
        if (bounds.outWidth !in 1..4096 || bounds.outHeight !in 1..4096) {
            throw InvalidResponseException.INVALID_RESPONSE
        }
        val parent = target.parentFile ?: throw IllegalArgumentException("Required value was null.")
        val temporary = Ref.ObjectRef<File>()
        // Each file step runs through the client callback. A false result means the owner changed,
        // and the save is cancelled. The finally block deletes any temporary file left behind.
        try {
            val context = coroutineContext
            if (!client(AvatarFileStep(context, parent, temporary, 22))) {
                throw CancellationException("QBot avatar owner changed")
            }
            val file = temporary.element ?: throw IllegalStateException("Required value was null.")
            file.writeBytes(response)
            if (!client(AvatarFileStep(context, file, target, 23))) {
                throw CancellationException("QBot avatar owner changed")
            }
            AppLogger.debugCache("qbot_avatar event=saved bytes=${response.size}")
        } finally {
            temporary.element?.delete()
        }
        return target
    }

    suspend fun saveAvatarWithTimeout(
        baseUrl: String,
        accountId: String,
        clientId: String?,
        avatarUrl: String,
        client: suspend (() -> Unit) -> Boolean,
    ): File? {
        val avatarPath = CloseUtils.resolvePath(avatarUrl, accountId) ?: return null
        val target = buildCacheFile(baseUrl, accountId, clientId, avatarPath)
        // Cancellation is rethrown so callers still see it. A timeout or any other failure gives
        // null.
        return try {
            // Times out after 5 seconds.
            withTimeoutOrNull(5_000) {
                saveAvatar(
                    baseUrl = baseUrl,
                    botId = accountId,
                    target = target,
                    client = client,
                )
            }.also {
                if (it == null) AppLogger.debugCache("qbot_avatar event=save_timeout")
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.debugCache("qbot_avatar event=save_failed category=${error.javaClass.simpleName}")
            null
        }
    }

