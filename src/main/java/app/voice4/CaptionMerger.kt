/*
 * Merges pending voice captions into a transcript. Captions first gain aliases from the identity
 * keys of confirmed messages. Those still unconfirmed become placeholder messages, each placed
 * before the message matched by the next later caption. Companion helpers build identity key sets,
 * resolve a model choice and run a transcript transform on the IO dispatcher.
 */
package app.voice4

import app.model.AvailableModel
import app.model.MarkdownBlock
import app.model.Message2
import app.transcript.FormatterConfig
import app.transcript.TranscriptFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CaptionMerger {
    fun trimAndValidate(value: String?, text: String) {
        value?.trim()
        text.trim()
    }

    companion object {
        suspend fun <T> mergeCaptions(
            messages: List<Message2>,
            transform: suspend (List<Message2>, TranscriptFormatter) -> T,
        ): T {
            // A fresh formatter with the default config is built for each call, and the transform
            // then runs on the IO dispatcher.
            val formatter = TranscriptFormatter(FormatterConfig.DEFAULT)
            return withContext(Dispatchers.IO) {
                transform(messages, formatter)
            }
        }

        /**
         * Nulls and blanks are dropped, and duplicate IDs collapse into one set entry.
         */
        fun messageIdentityKeys(message: Message2): Set<String> =
            listOf(
                message.messageId,
                message.sourceMessageUuid,
            ).plus(message.identity.canonicalIDs).plus(message.identity.deliveryIDs).filterNotNull()
                .filter(String::isNotBlank)
                .toSet()

        fun resolveModel(current: AvailableModel?, requested: String?, models: List<AvailableModel>): AvailableModel {
            // A null, empty or whitespace-only request becomes "auto".
            val modelId = requested?.trim().orEmpty().ifEmpty { "auto" }
            // The listed model wins, then the current one if its ID matches, else a new entry:
            // requested " x " not listed gives modelId "x" with display name "x".
            return models.firstOrNull { it.modelId == modelId }
                ?: current?.takeIf { it.modelId == modelId }
                ?: AvailableModel(modelId = modelId, displayName = if (modelId == "auto") "Auto" else modelId)
        }

        fun confirm(
            messages: List<Message2>,
            confirmed: List<Message2>,
            captions: List<VoicePendingCaption>,
        ): List<Message2> {
            val aliasesApplied = captionsWithAliases(captions, confirmed)
            val pending = unconfirmedCaptions(aliasesApplied, confirmed)
            val pendingCaptionKeys = pending.mapTo(linkedSetOf()) { it.captionKey }
            // When several messages share a key, the later index overwrites the earlier one.
            val transcriptIndices = linkedMapOf<String, Int>()
            messages.forEachIndexed { index, message ->
                messageIdentityKeys(message).forEach { key -> transcriptIndices[key] = index }
            }
            val userIndex = linkedMapOf<Int, MutableList<VoicePendingCaption>>()
            // Walking backwards, an unmatched caption is placed before the next caption that matched a message.
            var lastResolvedIndex = messages.size
            val reversePlaced = linkedSetOf<String>()
            // Example: captions A (unmatched) then B (matches message 3); walking back, B sets
            // index 3, so A is inserted before message 3. Unmatched captions after the last match
            // go to messages.size, the end.
            aliasesApplied.asReversed().forEach { caption ->
                val resolvedKeys = buildList {
                    caption.stableID?.let(::add)
                    addAll(caption.canonicalAliases)
                }
                val index = resolvedKeys.firstNotNullOfOrNull(transcriptIndices::get)
                if (index != null) {
                    lastResolvedIndex = index
                } else if (caption.captionKey in pendingCaptionKeys && reversePlaced.add(caption.captionKey)) {
                    userIndex.getOrPut(lastResolvedIndex) { mutableListOf() }.add(caption)
                }
            }
            return buildList {
                // The range includes messages.size so that captions anchored past the last message
                // are appended at the end.
                for (index in 0..messages.size) {
                    // The lists were filled walking backwards, so reversing them restores the
                    // captions' forward order.
                    userIndex[index].orEmpty().asReversed().forEach { caption ->
                        add(
                            Message2(
                                caption.captionKey,
                                caption.role,
                                "",
                                listOf(MarkdownBlock(caption.text)),
                                caption.createdAt,
                                if (caption.isPreparing) "voice.input.preparing" else null
                            )
                        )
                    }
                    if (index < messages.size) {
                        add(messages[index])
                    }
                }
            }
        }

        fun unconfirmedCaptions(captions: List<VoicePendingCaption>, confirmed: List<Message2>): List<VoicePendingCaption> {
            val confirmedKeys = confirmed.flatMapTo(linkedSetOf(), ::messageIdentityKeys)
            val latestConfirmed = confirmed.lastOrNull()
            return captions.filter { caption ->
                val stableId = caption.stableID
                when {
                    // Blank captions that are not preparing are dropped, as is any caption already
                    // aliased to a confirmed message or whose stableID is a confirmed key.
                    !caption.isPreparing && caption.text.isBlank() -> false
                    caption.canonicalAliases.isNotEmpty() -> false
                    stableId != null && stableId in confirmedKeys -> false
                    else -> true
                }
            }
        }

        fun captionsWithAliases(captions: List<VoicePendingCaption>, confirmed: List<Message2>): List<VoicePendingCaption> {
            // Every identity key of a confirmed message maps to that message's full key set.
            val byStableId = linkedMapOf<String, Set<String>>()
            confirmed.forEach { message ->
                val aliases = messageIdentityKeys(message)
                aliases.forEach { alias -> byStableId[alias] = aliases }
            }
            return captions.map { caption ->
                val aliases = (caption.canonicalAliases + listOfNotNull(caption.stableID)).flatMap { byStableId[it].orEmpty() }.toSet()
                if (aliases.isEmpty()) caption else caption.copy(canonicalAliases = caption.canonicalAliases + aliases)
            }
        }
    }
}
