package app.voice6

import app.voice3.VoiceHistoryTimelineTurn

/**
 * The detail screen's rows: every turn's stored messages, turn by turn in the order given, each
 * as one timeline [Message2].
 */
fun List<VoiceHistoryTimelineTurn>.validate(): ArrayList<Message2> =
    flatMapTo(ArrayList()) { turn ->
        turn.messages.map { message ->
            Message2(
                id = message.id,
                role = message.role,
                kind = message.messageKind,
                text = message.text,
                sequenceNumber = message.sequenceNumber,
                createdAt = message.createdAt,
                clientTurnID = message.clientTurnID,
                canonicalMessage = message.canonicalMessage,
            )
        }
    }
