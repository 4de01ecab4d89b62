// Methods that R8 merged into TaggedWrapper (app/core2/TaggedWrapper.kt) that no file calls (the profile fetch through
// the session store, the audio player's playback reset, chunk queue, input end and drain, the auth request and the base URL
// it resolves), over types
// no file declares (playback.AudioPlayer, UserProfile, SessionCall, AuthRequest); moved here line for line, out of the
// build (listed in repeats.txt).
package app.core2

import playback.AudioPlayer
import app.audio.PlaybackGeneration as PlaybackOverflow
import app.audio.PlaybackFailedException as PlaybackOverflowException
import session.AuthRequest
import app.auth3.AuthSessionManager as SessionStore
import session.Success
import session.UserProfile
import support.Logs
import tasks.SessionCall
import javax.inject.Provider
import session.Endpoints
import app.cytalio.support.AppHelpers as Urls
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class TaggedWrapperUncalled(@JvmField val kind: Int, @JvmField var delegate: Any?) {
    suspend fun fetchProfile(key: String): UserProfile? {
        val store = (delegate as Provider<*>).get() as SessionStore
        store.prepare()
        val session = store.currentSession(null) ?: return null
        val outcome = store.execute(session, SessionCall(store, this, key, session, null, 6))
        val success = if (outcome is Success) outcome else null
        if (success != null) {
            return success.value as UserProfile?
        }
        return null
    }
    fun resetPlayback(): Long {
        val player = delegate as AudioPlayer
        val generation = synchronized(player.lock) {
            player.pendingChunks.clear()
            player.readOffset = 0
            player.pendingBytes = 0
            player.inputFinished = false
            player.underrun = false
            player.overflowGeneration = null
            ++player.generation
        }
        runCatching {
            val track = player.output.track
            if (track != null) {
                runCatching { track.pause() }
            }
        }
        runCatching {
            val output = player.output
            val track = output.track
            if (track != null) {
                runCatching { track.flush() }
                output.basePosition = track.playbackHeadPosition.toLong() * 2
            }
        }
        runCatching { player.output.reset() }
        player.progress.reset()
        player.onReset()
        return generation
    }
    fun buildAuthRequest(targetUrl: String): AuthRequest? {
        val account = ((delegate as Provider<*>).get() as SessionStore).currentAccount()
        if (account != null) {
            return AuthRequest(account.credentials.token, resolveBaseUrl(targetUrl))
        }
        return null
    }
    @Throws(PlaybackOverflowException::class)
    fun enqueueChunk(chunk: ByteArray, generation: Long) {
        val player = delegate as AudioPlayer
        synchronized(player.lock) {
            if (generation == player.generation && chunk.size != 0) {
                val overflowed = player.overflowGeneration
                if (overflowed == null || overflowed != generation) {
                    if (chunk.size <= 1440000 && chunk.size <= 5760000 - player.pendingBytes) {
                        val queue = player.pendingChunks
                        if (queue.size < 4096) {
                            queue.addLast(chunk)
                            player.pendingBytes += chunk.size
                            player.inputFinished = false
                            return
                        }
                    }
                    Logs.report(
                        "playback_inbox_overflow generation=" + generation + " pendingBytes=" + player.pendingBytes +
                            " pendingChunks=" + player.pendingChunks.size + " incomingBytes=" + chunk.size,
                        null
                    )
                    player.overflowGeneration = generation
                    player.events.post(PlaybackOverflow(generation))
                    throw PlaybackOverflowException(generation)
                }
            }
        }
    }
    fun finishInput(generation: Long) {
        val player = delegate as AudioPlayer
        synchronized(player.lock) {
            if (generation == player.generation) {
                player.inputFinished = true
                return
            }
        }
    }
    fun drain() {
        (delegate as AudioPlayer).drain()
    }

        /**
         * Returns the origin of the configured base URL, or the alternate origin when the
         * regional base is configured and the target URL points at the alternate host.
         */
        fun resolveBaseUrl(targetUrl: String): String {
            val configuredUrl = Endpoints.baseUrl()
            val base = requireNotNull(
                try {
                    configuredUrl.toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
            )
            val builder = base.newBuilder()
            builder.encodedPath("/")
            builder.query(null)
            builder.fragment(null)
            val origin = builder.build().toString().trimEnd('/')
            val target = try {
                targetUrl.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                null
            }
            return if (origin == "https://portal-cn.example"
                && target?.host == "alt.example"
                && Urls.host(targetUrl) == "alt.example"
            ) "https://alt.example" else origin
        }
}
