/*
 * A single function object whose integer id, set at construction, chooses one of many small
 * actions. These include building navigation routes, configuring navigation arguments, mapping
 * chat messages to realtime context, picking sort keys for voice history, and parsing deep links.
 * Two ids set up telemetry. The input is untyped, and each branch casts it to the type it expects,
 * so the wrong input type throws ClassCastException.
 */
package app.auth3

import android.content.Context
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.cytalio.ScopeUtils
import app.realtime.RealtimeVoiceContextMessage
import app.realtime.Role
import app.model.MessageRole
import app.voice6.Message2
import com.umeng.commonsdk.UMConfigure
import app.model.ConversationMode
import app.support.AppUtils
import app.voice3.VoiceHistoryStoredMessage
import app.voice3.VoiceHistoryTimelineTurn

// Runs one of this package's small lambdas, selected by id.
internal class LambdaDispatcher(private val arity: Int) : (Any?) -> Any? {
    /**
     * Always selects id 16, which no branch names, so invoke runs the else branch; label and
     * callback are not stored.
     */
    constructor(label: String, callback: Function1<*, *>) : this(16)

    override fun invoke(p1: Any?): Any? = when (arity) {
        3 -> {
            // A missing key gives a null missingTarget, which is passed to buildRoute as is.
            val missing = (p1 as Map<String, Any?>)["missingTarget"]?.toString()
            ScopeUtils.buildRoute(
                "__alnevio_error_page__",
                Pair("missingTarget", missing),
            )
        }
        4 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            // Declares an optional string argument whose default is null.
            builder.nullable = true
            builder.defaultValue = null
            Unit
        }
        10 -> {
            val input = p1 as Map<String, Any?>
            val query = linkedMapOf<String, String?>()
            query["voiceConversationId"] = input["voiceConversationId"]?.toString()
            // Titles are cut to 128 characters; for example, a 200-character title keeps only its
            // first 128.
            query["voiceConversationTitle"] = input["voiceConversationTitle"]?.toString()
                ?.take(128)
            query["voicePinned"] = input["voicePinned"]?.toString()
            query["voiceArchived"] = input["voiceArchived"]?.toString()
            query["voiceFresh"] = input["voiceFresh"]?.toString()
            // linkedMapOf keeps insertion order, so the query pairs reach buildRoute in the order
            // written above, with null values included.
            ScopeUtils.buildRoute("voice-history-detail", *query.entries.map { (key, value) ->
                Pair(key, value)
            }.toTypedArray())
        }
        20 -> {
            val message = p1 as Message2
            // Text is trimmed first. Blank text and system messages both yield null, so callers
            // can drop them from the realtime context.
            val parsed = message.text.trim()
            if (parsed.isEmpty()) {
                null
            } else {
                when (message.role) {
                    MessageRole.USER -> RealtimeVoiceContextMessage(Role.USER, parsed)
                    MessageRole.ASSISTANT -> RealtimeVoiceContextMessage(Role.ASSISTANT, parsed)
                    MessageRole.SYSTEM -> null
                }
            }
        }
        28 -> {
            // Telemetry — setLogEnabled
            UMConfigure.setLogEnabled(p1 as Boolean)
            Unit
        }
        2 -> {
            val scope = p1 as CacheScope
            // Returns a Boolean: whether the scope is one of CacheScope.ALL_SCOPES.
            scope in CacheScope.ALL_SCOPES
        }
        // Two lowercase hex digits per byte; for example, 10 gives "0a", and -1 gives "ff" because
        // the formatter treats a negative byte as unsigned.
        7 -> "%02x".format(p1 as Byte)
        // True only when the host string resolves to a known domain.
        8 -> AppUtils.resolveAlnevioDomain(p1 as String) != null
        // Caps the string at 1024 characters; shorter strings pass through unchanged.
        9 -> (p1 as String).take(1024)
        11 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = ""
            Unit
        }
        12 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = ""
            Unit
        }
        13 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = "false"
            Unit
        }
        14 -> {
            val builder = p1 as NavArgumentBuilder
            // Unlike the string branches, this declares a real Boolean argument with default
            // false.
            builder.type = NavType.BoolType
            builder.defaultValue = false
            Unit
        }
        15 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = "false"
            Unit
        }
        17 -> {
            // Ids 17 to 19 only check the input type and return Unit.
            p1 as String
            Unit
        }
        18 -> {
            p1 as ConversationMode
            Unit
        }
        19 -> {
            p1 as Boolean
            Unit
        }
        0 -> {
            val step = p1 as AccountDeletionLocalDataCleanupStep
            // A predicate that is true only for cleanup steps whose status is FAILED.
            step.status == SsoOutcome.FAILED
        }
        24 -> {
            val turn = p1 as VoiceHistoryTimelineTurn
            // Ids 24 to 27 return sort keys: a timeline sequence key or a timestamp for turns and
            // stored messages.
            turn.sortedTimelineSequenceKey
        }
        25 -> {
            val turn = p1 as VoiceHistoryTimelineTurn
            turn.acceptedAt
        }
        26 -> {
            val message = p1 as VoiceHistoryStoredMessage
            message.sortedTimelineSequenceKey
        }
        27 -> {
            val message = p1 as VoiceHistoryStoredMessage
            message.createdAt
        }
        // Ids 5 and 6 call the parser with identical arguments.
        5 -> DeepLinkParser.parseDeepLink(
            url = p1 as String,
            referrer = EndpointConfig.websiteUrl,
            scheme = "alnevio",
            altScheme = "alnevio-mobile",
        )
        6 -> DeepLinkParser.parseDeepLink(
            url = p1 as String,
            referrer = EndpointConfig.websiteUrl,
            scheme = "alnevio",
            altScheme = "alnevio-mobile",
        )
        else -> {
            // Telemetry — preInit
            val ctx = p1 as Context
            // The variant's channelName is used unless the variant is DEFAULT and its name differs
            // from variantName. For the DEFAULT variant both paths therefore give variantName.
            val channel =
                AppVariantHolder.variant.takeIf { it != ChannelHolder.DEFAULT || AppVariantHolder.variantName == it.channelName }?.channelName
                    ?: AppVariantHolder.variantName
            // Pre-initializes telemetry with the resolved channel.
            UMConfigure.preInit(ctx, "YOUR_UMENG_APP_KEY", channel)
            Unit
        }
    }
}
