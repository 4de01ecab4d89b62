package app.model

/*
 * The stream and turn code reads the model's ids in the "Id" spelling (vmTurnId, canonicalMessageId,
 * sourceUuid); the model holds them in the "ID" spelling. These are the same fields under the
 * callers' names.
 */

val VmSourceIdentity.eventId: String? get() = eventID

val VmSourceIdentity.canonicalMessageId: String? get() = canonicalMessageID

val VmSourceIdentity.toolUseId: String? get() = toolUseID

val VmSourceIdentity.requestId: String? get() = requestID

val VmSourceIdentity.vmTurnId: String? get() = vmTurnID

/** A copy with the given ids replaced, named as the turn code names them. */
fun VmSourceIdentity.copy(
    eventId: String? = eventID,
    uuid: String? = this.uuid,
    canonicalMessageId: String? = canonicalMessageID,
    toolUseId: String? = toolUseID,
    requestId: String? = requestID,
    vmTurnId: String?,
): VmSourceIdentity = VmSourceIdentity(eventId, uuid, canonicalMessageId, toolUseId, requestId, partID, terminalUUID, vmTurnId)

val Message.messageId: String get() = id

val Message.canonicalMessageId: String? get() = canonicalMessageID

val Message.sourceUuid: String? get() = sourceUUID

/** The user messages a turn has seen, by source uuid, with the sequence each arrived at. */
@Suppress("UNCHECKED_CAST")
val Turn.messages: MutableMap<String, Int> get() = entries as MutableMap<String, Int>

val ToolUse.toolUseId: String get() = id

val Approval.requestId: String get() = requestID

val AskUserPrompt.requestId: String get() = requestID

val AskUserBlock.ask: AskUserPrompt get() = askUser

/** The approval a message's approval block carries, under the name the visibility rules give it. */
typealias ApprovalData = Approval
