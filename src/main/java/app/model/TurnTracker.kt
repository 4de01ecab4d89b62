/*
 * Decides, event by event, which conversation turn a stream event belongs to and whether it is
 * accepted. It keeps a capped list of turns, the current turn, and a sequence floor below which
 * events are dropped. History events only move the floor and the pending state. Live events are
 * matched to a turn through vmTurnId or prefixed identity keys, may open or merge a turn, and must
 * then pass order, floor, staleness and identity-budget checks before their keys are recorded.
 * Owner pairs learned through rememberKeys feed scopeOf, which orders turns and lets canCreateTurn
 * and isStale reject turns older than lastOwner. finishTurn marks a turn terminal, and a later
 * user event matched by matchUserUuid can reopen it.
 */
package app.model

import kotlin.math.max
import kotlin.math.min

/**
 * limit caps the total number of identity keys held across all turns; acceptEvent and
 * findOrCreateTurn refuse anything that would push the sum past it.
 */
class TurnTracker(val limit: Int) {
  var currentTurn: Turn? = null
  /**
   * Owner pair (turnOrder, vmTurnId) of the newest scope seen; a scope that compareScope ranks
   * lower makes a turn stale and blocks turn creation.
   */
  var lastOwner: Pair<String, String>? = null
  /**
   * Lowest sequence still accepted; raiseFloor only moves it up, but acceptEvent can pull it down
   * together with a turn that started exactly at the floor.
   */
  var floorIndex: Int? = null
  /**
   * Id of the message whose stream is open; stream events with no turn link of their own join
   * currentTurn only while they match it.
   */
  var lastMessageId: String? = null
  val turns = mutableListOf<Turn>()
  var pending: TaskStore.PendingState? = null
  /**
   * A null value means the key is known but has no owner; insertion order lets rememberKeys evict
   * the oldest entries beyond 128.
   */
  val pairsByKey = linkedMapOf<String, Pair<String, String>?>()
  /**
   * Read by findTurnFor and hasKnownKey to map a key to a source identity that findTurn can
   * resolve.
   */
  val eventsByKey = linkedMapOf<String, VmSourceIdentity>()

  /**
   * Returns true only when a live event is accepted. It returns false for history events and for
   * any failed check, even when earlier steps such as opening a turn or moving the floor have
   * already taken effect.
   */
  fun acceptEvent(event: ConversationStreamEvent, isHistory: Boolean, allowsCreation: Boolean): Boolean {
    val messageId = event.messageID
    val interrupt = event.systemInterrupt
    val metadata = event.timelineMetadataUpdate
    val message = event.message
    val semantic = event.semanticType
    var order = event.sequenceNumber
    // For history, order falls back to the matching turn's first sequence, so a turn that started
    // at 10 raises the floor to 10 even when the event is at 15.
    if (isHistory) {
      if (metadata == null) {
        val historyTarget = DbUtil.vmSourceOf(event)
        if (historyTarget != null) {
          val target = findTurn(historyTarget)
          order = target?.firstSequence ?: order
          raiseFloor(order)
        }
      }
      val tool = DbUtil.vmSourceOf(event)
      tool?.let { matchPending(it, event) }
      if (semantic == "message_start") lastMessageId = null
      return false
    }

    val vmSource = event.vmSource
    val keys = keysOf(vmSource)
    val canonicalId = vmSource.canonicalMessageId
    val intentId = vmSource.vmTurnId
    val tool = DbUtil.vmSourceOf(event)
    // When the event's own vmSource matches no turn, the lookup falls back to the tool source that
    // DbUtil derives from the event.
    var target = findTurnFor(vmSource) ?: tool?.let { findTurnFor(it) }
    // A user event whose uuid the turn already recorded at a different sequence is dropped whole.
    if (target == null || !isOutOfOrderUser(target, event, tool)) {
      // This is non-null only when the event reopens the terminal current turn; see matchUserUuid.
      val uuid = target?.let { matchUserUuid(it, event, tool) }
      val interruptWins = interrupt?.scope == "turn"
      // Only a top-level event (no parentToolUseId) can cancel a turn. With a turn-scoped
      // interrupt, finishTurn gets no message and therefore sets no pendingSequence.
      val cancels = event.parentToolUseId == null &&
        (interruptWins || message?.let { MessageUtils.isPendingInput(it) } == true)
      val cancelsContent = if (interruptWins) null else message

      if (semantic == "message_start" && (target == null || target !== currentTurn || target.terminal)) lastMessageId = null
      // A terminal turn takes no events unless it is reopened. A cancel that arrives after its
      // pendingSequence finishes the turn again, yet the event is still rejected.
      if (target != null && target.terminal && uuid == null) {
        if (cancels) {
          val sequence = target.pendingSequence
          if (sequence != null && order > sequence) {
            finishTurn(target, cancelsContent, order)
            return false
          }
        }
        return false
      }

      // An event that carries a turn input may open a turn or merge into one here, before the
      // acceptance checks below.
      if (tool != null) {
        // The input is rejected when a turn with a different vmTurnId already owns one of its
        // keys.
        if (tool.vmTurnId != null) {
          turns.firstOrNull { turn ->
            turn.input.vmTurnId?.let { it != tool.vmTurnId } == true && keysOf(tool).any(turn.identities::contains)
          }?.let { return false }
        }

        if (!canCreateTurn(tool, target, if (metadata == null) order else null)) return false

        var current = target
        if (current == null) {
          // Without allowsCreation, a new turn needs at least one key already present in
          // pairsByKey; at most 32 turns are kept, and opening one discards the pending state.
          if (!allowsCreation && (keysOf(tool).isEmpty() || keysOf(tool).none(pairsByKey::containsKey))) return false
          if (turns.size >= 32) return false
          current = Turn(
            input = tool,
            firstSequence = if (metadata == null) order else null,
          )
          turns += current
          pending = null
        }
        target = current
        if (tool.vmTurnId != null && current.input.vmTurnId != null && current.input.vmTurnId != tool.vmTurnId) return false
        val turn = current
        // This fills only the fields the turn lacks, so the first value seen for each field is
        // kept.
        turn.input = turn.input.copy(
          eventId = turn.input.eventId ?: tool.eventId,
          uuid = turn.input.uuid ?: tool.uuid,
          canonicalMessageId = turn.input.canonicalMessageId ?: tool.canonicalMessageId,
          vmTurnId = turn.input.vmTurnId ?: tool.vmTurnId,
        )
        // If the turn started at the floor, the floor follows its start downward: a floor and
        // start of 20 with order 17 leaves both at 17. Metadata updates and reopening user events
        // leave the start unchanged.
        val atFloor = turn.firstSequence != null && turn.firstSequence == floorIndex
        if (metadata == null && uuid == null) {
          turn.firstSequence = min(turn.firstSequence ?: order, order)
          if (atFloor) floorIndex = turn.firstSequence
        }
        // A turn that started before the current turn cannot take over.
        if (currentTurn != null && currentTurn !== turn) {
          val turnSequence = turn.firstSequence
          val currentSequence = currentTurn?.firstSequence
          if (turnSequence != null && currentSequence != null && turnSequence < currentSequence) return false
        }

        if (isStale(turn)) return false
        // A known owner pair sets turnOrder and fills vmTurnId, and lastOwner only ever moves
        // forward.
        val owner = scopeOf(tool)
        if (owner != null) {
          turn.turnOrder = owner.first
          turn.input = turn.input.copy(vmTurnId = turn.input.vmTurnId ?: owner.second)
          if (lastOwner == null || !isOlderThanLast(owner)) lastOwner = owner
        }
        turn.firstSequence?.let(::raiseFloor)
        // Switching to another turn closes the open stream message.
        if (currentTurn !== turn) {
          currentTurn = turn
          lastMessageId = null
        }
        // Once this is cleared, canCreateTurn refuses further unscoped inputs for this turn unless
        // it is the current turn.
        turn.awaitingReplay = false
      }

      // Events tracked by AnalyticsTracker skip attachment but still return true.
      if (!AnalyticsTracker.isTracked(event)) {
        // Below the floor, only a continuation of the current turn passes.
        val valid = order >= (floorIndex ?: 0) || isContinuation(event)
        if (!valid) return false
        // Without a linked turn, a message_start with no vmTurnId can join currentTurn when
        // creation is allowed. Stream events join it while they match lastMessageId or carry no
        // canonical id.
        val linked = target ?: if (allowsCreation && intentId == null && semantic == "message_start") currentTurn else null
        val accepted = linked ?: if (intentId == null && lastMessageId != null && semantic in STREAM_EVENT_TYPES && (canonicalId == null || canonicalId == lastMessageId)) {
          currentTurn
        } else {
          null
        }
        if (accepted == null) return false

        // The turn must be current and not stale, the sequence must not fall below lastSequence,
        // and a terminal turn accepts only a reopening user event.
        if (isStale(accepted) || order < (accepted.lastSequence ?: 0) || accepted !== currentTurn || accepted.terminal && uuid == null) return false
        // Collects every key the event would add: the tool source's keys, the event's own keys
        // (stream events drop event: and uuid:), the message's canonical id, and the tool-use and
        // request ids found in blocks and tool results.
        val candidateIds = mutableSetOf<String>()
        if (tool != null) candidateIds += keysOf(tool)
        (if (semantic in STREAM_EVENT_TYPES) keys.filterNot { key -> key.startsWith("event:") || key.startsWith("uuid:") } else keys).forEach(candidateIds::add)
        message?.canonicalMessageId?.let { candidateIds += "canonical:$it" }
        message?.content.orEmpty().forEach { block ->
          when (block) {
            is ToolUseBlock -> candidateIds += "tool:${block.toolUse.toolUseId}"
            is ApprovalBlock -> candidateIds += "request:${block.approval.requestId}"
            is AskUserBlock -> candidateIds += "request:${block.ask.requestId}"
            else -> {}
          }
        }
        event.toolResultUpdates.forEach { candidateIds += "tool:${it.toolUseId}" }
        // Drop identities that are too long or contain NUL characters.
        val validIds = candidateIds.filter { it.encodeToByteArray().size <= 144 && '\u0000' !in it }
        // The budget counts all keys already held plus only the new ones. For example, with a
        // limit of 100, 98 keys held and 3 new keys gives 101, so the event is rejected.
        val ownedCount = turns.sumOf { it.identities.size }
        val nextCount = validIds.count { it !in accepted.identities }
        if (ownedCount + nextCount > limit) return false

        // A reopening user event clears the terminal state and records its uuid at this sequence;
        // isOutOfOrderUser later checks against that record.
        if (uuid != null) {
          accepted.terminal = false
          accepted.pendingSequence = null
          accepted.lastSequence = order
          accepted.messages[uuid] = order
          lastMessageId = null
        }
        if (semantic == "message_start") lastMessageId = canonicalId ?: messageId
        accepted.identities.addAll(validIds)
        accepted.firstObservedSequence = min(accepted.firstObservedSequence ?: order, order)
        if (message != null) accepted.messageIDs += message.messageId
        if (messageId != null) accepted.messageIDs += messageId
        // A cancel finishes the accepted turn, and wasInterrupted stays set once it becomes true.
        if (cancels) {
          finishTurn(accepted, cancelsContent, order)
          accepted.wasInterrupted = accepted.wasInterrupted || message?.isSystemInterrupt == true || interruptWins || event.hasCancelledTerminalReason
          lastMessageId = null
          return true
        }
        if (semantic == "message_stop") lastMessageId = null
      }
      return true
    }
    // Reached only for an out-of-order user event.
    return false
  }

  /**
   * Arms pending keys only while the tracker is idle. It needs a floor or an after value, and a
   * given floor must equal floorIndex. Keys pass the same 144-byte and NUL filter as turn
   * identities.
   */
  fun setPending(sources: List<VmSourceIdentity>, floor: Int?, after: Int?): Boolean {
    if (!isIdle() || floor == null && after == null || floor != null && floor != floorIndex) return false
    pending = TaskStore.PendingState(sources.flatMap { keysOf(it) }.filter { it.encodeToByteArray().size <= 144 && '\u0000' !in it }.toSet(), sources.firstNotNullOfOrNull { it.vmTurnId }, floor, after)
    return true
  }

  /**
   * True when the source shares a pending key. For non-metadata events, afterSequence drops to the
   * lowest matching sequence and the floor is raised to it: afterSequence 12 matched at 9 becomes
   * 9. A non-matching event at or before afterSequence keeps pending; any other non-match clears
   * it.
   */
  fun matchPending(source: VmSourceIdentity, event: ConversationStreamEvent): Boolean {
    val pending = pending ?: return false
    if (keysOf(source).any(pending.keys::contains)) {
      event.timelineMetadataUpdate?.let {} ?: run {
        event.sequenceNumber.let { sequence -> pending.afterSequence = min(pending.afterSequence ?: sequence, sequence)
          raiseFloor(pending.afterSequence!!)
        }
      }
      return true
    }
    pending.afterSequence?.let { if (event.sequenceNumber <= it) return false }
    this.pending = null
    return false
  }

  /**
   * Reports whether an event falls under the pending state; with no pending state, or for
   * analytics events, the answer is false. Events with a tool source go through matchPending.
   */
  fun filterPending(event: ConversationStreamEvent): Boolean {
    val order = event.sequenceNumber
    val pending = pending ?: return false
    if (AnalyticsTracker.isTracked(event)) return false
    val source = DbUtil.vmSourceOf(event) ?: run {
      val vmSource = event.vmSource
      // A vmTurnId equal to the pending one gives true. Any other vmTurnId gives false and clears
      // pending, unless the event lies at or before afterSequence.
      vmSource.vmTurnId?.let { return if (it == pending.vmTurnId) true else (pending.afterSequence?.takeIf { order <= it }?.let { false } ?: false.also { this.pending = null }) }
      if (keysOf(vmSource).any(pending.keys::contains)) return true
      // Otherwise the isPendingExpired result is returned directly.
      return isPendingExpired(pending, order)
    }
    return matchPending(source, event)
  }

  fun isIdle(): Boolean = turns.isEmpty() && currentTurn == null && pending == null
  fun hasKnownKey(source: VmSourceIdentity): Boolean = keysOf(source).any { pairsByKey.containsKey(it) || eventsByKey.containsKey(it) }
  fun isCurrentTurn(turn: Turn): Boolean = currentTurn === turn

  /**
   * True for an event without a tool source whose vmTurnId names the current, open, non-stale turn
   * that already has input or a start, at or after its lastSequence. Such events may pass below
   * the floor.
   */
  fun isContinuation(event: ConversationStreamEvent): Boolean {
    val vmSource = event.vmSource
    val intentId = vmSource.vmTurnId ?: return false
    val target = findTurnFor(vmSource) ?: return false
    return DbUtil.vmSourceOf(event) == null && target === currentTurn && !target.terminal && (target.hasProjectedInput || target.firstSequence != null) && !isStale(target) && target.input.vmTurnId == intentId && event.sequenceNumber >= (target.lastSequence ?: 0)
  }

  /**
   * Maps each key to (owner, vmTurnId), or to null when either part is missing. A key is written
   * when it is new or when a non-null pair differs, so null never overwrites a known pair.
   */
  fun rememberKeys(input: VmSourceIdentity, owner: String?): Boolean {
    val next = owner?.let { input.vmTurnId?.let { intentId -> owner to intentId } }
    var changed = false
    keysOf(input).forEach { key ->
      if (!pairsByKey.containsKey(key) || next?.let { pairsByKey[key] != it } == true) {
        pairsByKey[key] = next
        changed = true
      }
    }
    // Rewriting an existing key keeps its insertion position, so eviction always removes the
    // earliest-inserted keys.
    while (pairsByKey.size > 128) pairsByKey.remove(pairsByKey.keys.first())
    return changed
  }

  /**
   * Resolves a stored message to a turn by identity or by a recorded uuid. Otherwise it opens a
   * turn when the message has a sequence and a known key, fits under 32 turns and the identity
   * limit, and passes canCreateTurn; optimistic_user messages never open one.
   */
  fun findOrCreateTurn(message: Message): Turn? {
    val source = VmSourceIdentity(eventID = message.messageId, uuid = message.sourceUuid, canonicalMessageID = message.canonicalMessageId)
    findTurn(source)?.let { return it }
    val uuid = source.uuid
    uuid?.let { turns.firstOrNull { turn -> turn.messages.containsKey(it) } }?.let { return it }
    val ids = keysOf(source).filter { it.encodeToByteArray().size <= 144 && '\u0000' !in it }
    val order = message.sequenceNumber ?: return null
    if (message.semanticType == "optimistic_user" || ids.isEmpty() || ids.none(pairsByKey::containsKey) || turns.size >= 32 || ids.size + turns.sumOf { it.identities.size } > limit || !canCreateTurn(source, null, order)) return null
    val owner = scopeOf(source)
    val turn = Turn(input = source.copy(vmTurnId = owner?.second), firstSequence = order, identities = ids.toMutableSet(), turnOrder = owner?.first)
    turns += turn
    pending = null
    raiseFloor(order)
    // The new turn becomes current when there is none or when it starts after the current turn's
    // start. A current turn with no start is never replaced here, because order cannot exceed
    // Int.MAX_VALUE.
    if (currentTurn?.let { order > (it.firstSequence ?: Int.MAX_VALUE) } != false) {
      currentTurn = turn
      owner?.let { lastOwner = it }
      lastMessageId = null
    }
    return turn
  }

  /**
   * When both sides have a vmTurnId, only that field decides; otherwise any equal eventId, uuid or
   * canonicalMessageId matches. The earliest turn in the list wins.
   */
  fun findTurn(input: VmSourceIdentity): Turn? = turns.firstOrNull { turn ->
    input.vmTurnId?.takeIf { turn.input.vmTurnId != null }?.let { it == turn.input.vmTurnId } ?: (input.eventId?.takeIf { it == turn.input.eventId } != null || input.uuid?.takeIf { it == turn.input.uuid } != null || input.canonicalMessageId?.takeIf { it == turn.input.canonicalMessageId } != null)
  }

  /**
   * Tries an exact vmTurnId first, then a shared key, then a key resolved through eventsByKey. A
   * fallback match is dropped when both sides carry different vmTurnIds.
   */
  fun findTurnFor(input: VmSourceIdentity): Turn? {
    input.vmTurnId?.let { intentId -> turns.firstOrNull { it.input.vmTurnId == intentId } }?.let { return it }
    return (turns.firstOrNull { turn -> keysOf(input).any(turn.identities::contains) } ?: keysOf(input).firstNotNullOfOrNull { key -> eventsByKey[key]?.let(::findTurn) })?.takeIf { target ->
      input.vmTurnId?.let { it == target.input.vmTurnId || target.input.vmTurnId == null } ?: true
    }
  }

  fun scopeOf(input: VmSourceIdentity): Pair<String, String>? {
    // Takes the first non-null pair in keysOf order and keeps it only if vmTurnId agrees; it does
    // not go on to try later keys.
    val one = keysOf(input).firstNotNullOfOrNull(pairsByKey::get)?.takeIf { input.vmTurnId == null || input.vmTurnId == it.second }
    if (one != null) return one
    // Falls back to a found turn's turnOrder, using an empty string when that turn has no
    // vmTurnId.
    return findTurn(input)?.takeIf { it.turnOrder != null }?.let { it.turnOrder!! to (it.input.vmTurnId ?: "") }
  }

  /**
   * Scopes older than lastOwner never pass, and the current turn always does. A scoped input must
   * not start before a current turn that has a start but no turnOrder: a start of 8 against 10
   * fails, and an unknown start also fails. An unscoped input fails once an owner has been seen
   * while the current turn lacks a start.
   */
  fun canCreateTurn(input: VmSourceIdentity, existing: Turn?, order: Int?): Boolean {
    if (isOlderThanLast(scopeOf(input))) return false
    if (existing != null && existing === currentTurn) return true
    if (scopeOf(input) != null) {
      val ordered = currentTurn?.takeIf { it.turnOrder == null && it.firstSequence != null } ?: return true
      val start = existing?.firstSequence ?: order ?: return false
      return start >= ordered.firstSequence!!
    }
    if (lastOwner != null && currentTurn?.firstSequence == null) return false
    return existing?.awaitingReplay != false
  }

  fun isStale(turn: Turn): Boolean = isOlderThanLast(scopeOf(turn.input)) || turn.firstSequence?.let { it < (floorIndex ?: 0) } == true
  fun raiseFloor(order: Int) { floorIndex = max(floorIndex ?: order, order) }
  /**
   * With afterSequence, the state is expired when that value sits at the floor and order has
   * passed it. Otherwise floorSequence expires once order passes it while no floor exists.
   */
  fun isPendingExpired(pending: TaskStore.PendingState, order: Int): Boolean = pending.afterSequence?.let { it == floorIndex && order > it } ?: (pending.floorSequence?.let { floorIndex == null && order > it } == true)
  fun isOlderThanLast(owner: Pair<String, String>?): Boolean = owner != null && lastOwner?.let { compareScope(owner, it) < 0 } == true

  fun isOutOfOrderUser(turn: Turn, event: ConversationStreamEvent, source: VmSourceIdentity?): Boolean =
    event.semanticType == "user" &&
      source?.uuid?.let(turn.messages::get)?.let { it != event.sequenceNumber } == true

  fun matchUserUuid(turn: Turn, event: ConversationStreamEvent, source: VmSourceIdentity?): String? {
    val sequence = turn.pendingSequence ?: return null
    if (turn !== currentTurn || isStale(turn) || event.sequenceNumber <= sequence || event.parentToolUseId != null || event.timelineMetadataUpdate != null || event.semanticType != "user" || source?.vmTurnId == null || source.vmTurnId != turn.input.vmTurnId) return null
    val uuid = source.uuid?.takeIf {
      // 139 bytes plus the 5-byte uuid: prefix keeps the resulting key within the 144-byte
      // identity bound.
      it.isNotBlank() && it.encodeToByteArray().size <= 139 && '\u0000' !in it
    } ?: return null
    // An already recorded uuid counts only at its recorded sequence. A new uuid is refused if its
    // uuid or canonical key already belongs to the turn.
    val known = turn.messages[uuid]
    if (known != null) return if (event.sequenceNumber == known) uuid else null
    if ("uuid:$uuid" in turn.identities || source.canonicalMessageId?.let { "canonical:$it" }?.let(turn.identities::contains) == true) return null
    return uuid
  }

  companion object {
    /**
     * These types continue the open message: they can join currentTurn through lastMessageId and
     * add no event: or uuid: keys.
     */
    val STREAM_EVENT_TYPES = setOf("content_block_start", "content_block_delta", "content_block_stop", "message_delta", "message_stop")

    // Builds the prefixed identity keys of a source, in a fixed order.
    fun keysOf(key: VmSourceIdentity): Set<String> = buildSet {
      key.eventId?.let { add("event:$it") }
      key.uuid?.let { add("uuid:$it") }
      key.canonicalMessageId?.let { add("canonical:$it") }
      key.toolUseId?.let { add("tool:$it") }
      key.requestId?.let { add("request:$it") }
      key.vmTurnId?.let { add("vm:$it") }
    }

    /**
     * Marks the turn terminal. pendingSequence becomes order only for a clean assistant end_turn
     * message that has no turnFailure and is not a result or system.interrupt. On a turn that is
     * already terminal, only a non-null value replaces it.
     */
    fun finishTurn(turn: Turn, message: Message?, order: Int?) {
      val nextSequence = order?.takeIf { message != null && message.role == MessageRole.ASSISTANT && message.stopReason == "end_turn" && message.turnFailure == null && message.semanticType != "result" && message.semanticType != "system.interrupt" }
      if (!turn.terminal || nextSequence != null) turn.pendingSequence = nextSequence
      turn.terminal = true
    }
  }
}
