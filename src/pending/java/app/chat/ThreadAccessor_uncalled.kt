// The kinds of the ThreadAccessor bag (app/chat/ThreadAccessor.kt) whose SessionController members no file holds
// (the conversation header, plan, toolbar, composer, connection and voice input states, the detail message projection
// of kind 28 and its BackgroundDrawer/MessageFilters/MessageResult helpers); moved here line for line, out of the build.
// Kinds 2, 5, 7, 14 and 21 and the default (the title) stay in the class.
package app.chat

import com.squareup.moshi.JsonReader
import app.util5.BackgroundDrawer
import java.time.Instant
import app.diagnostics.AppLogger
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.ComparatorByKind
import app.model.ContextWindows
import app.model.Diagnostic
import app.model.DiagnosticSource
import app.model.Fact
import app.model.Identity
import app.model.Message2
import app.model.MessageFilters
import model.MessageResult
import app.model.MessageRole
import app.model.MessageVisibility
import app.model.Result
import app.model.RunStatus
import app.model.TaskJson
import app.model.ToolUseBlock
import okio.Buffer
import org.json.JSONObject
import app.bridge.ComparatorWrapper
import app.startup2.TextUtils2
import app.bot.JsonUtil

/**
 * Each instance is bound to one owner and kind, and invoke reads that kind's value at call time,
 * so repeated calls see the current controller state. Unlisted kinds return Unit. Kinds 26 and 27
 * run an action and return Unit instead of a value.
 */
internal class ThreadAccessorUncalled(val owner: SessionController, val index: Int) : () -> Any? {
  override fun invoke(): Any? = when (index) {
    0 -> owner.headerState()
    1 -> owner.planList()
    3 -> owner.toolbarState()
    4 -> owner.composer.text
    6 -> owner.inputState()
    8 -> owner.workspace?.name
    9 -> owner.pendingAttachments
    10 -> owner.modelLabel()
    11 -> owner.isClosing
    12 -> owner.connection.status
    13 -> owner.draftText
    15 -> owner.planList()
    16 -> owner.showScrollToBottom
    17 -> owner.answeredRequestIds()
    18 -> owner.quickReplies()
    19 -> owner.availableModels()
    20 -> owner.attachmentPicker.isOpen()
    // Ready only when every check passes. A null session or a null connection state yields false,
    // and isBusy.value is cast to Boolean, so it must hold one.
    22 -> owner.run { isVisible && isAttached() && !isClosing && !(isBusy.value as Boolean) && !connection.isReconnecting() && !connection.isOffline() && currentSession()?.connectionState?.isConnected ?: false }
    23 -> owner.suggestions()
    24 -> owner.voiceInput.isRecording.value as Boolean
    25 -> owner.voiceInput.level()
    26 -> { SessionController.refresh(owner, 3); Unit }
    27 -> { owner.retry(); Unit }
    28 -> computeDetailMessages()
    else -> Unit
  }
  /**
   * Builds the detail message list from the current session in stages. It drops blocks shown
   * elsewhere, filters, dedupes and merges repeated assistant keys. It then fills approval
   * feedback from earlier write-tool content and rewrites task tool summaries from their latest
   * scheduler update. Finally it applies the context window and may append a thinking placeholder.
   */
  private fun computeDetailMessages(): Result {
    val b1 = owner
    val x1 = b1.actionDispatcher
    val clock = b1.clock
    val computeStartMs = clock()
    val r1 = b1.currentSession()?.messages.orEmpty()
    val integer = b1.planList()
    val sd = b1::rendersNoInlineApprovalCard
    var list = r1.mapNotNull { pm ->
      val filtered = pm.content.filterNot { (it as? ApprovalBlock)?.approval?.let(sd) ?: false }
      // A message left with no blocks is dropped. A message with nothing removed is kept as the
      // same instance rather than copied.
      if (filtered.size != pm.content.size) (if (filtered.isEmpty()) null else pm.copy(content = filtered)) else pm
    }
    val sd1 = b1::shouldPresentAskUserInBottomSurface
    list = list.mapNotNull { pm ->
      val filtered = pm.content.filterNot { (it as? AskUserBlock)?.prompt?.let(sd1) ?: false }
      if (filtered.size != pm.content.size) (if (filtered.isEmpty()) null else pm.copy(content = filtered)) else pm
    }
    list = list.filter { MessageVisibility.isPendingMessage(it, b1::isApprovalBlockVisible, b1::isAskUserBlockVisible) }
    var list3 = JsonUtil.dedupeMessages(list)
    val set = b1.answeredRequestIds()
    val v0 = b1.coverage()
    val z1 = b1.isLocalFlag()
    // Messages sharing an assistant key are merged into their first occurrence.
    val map = LinkedHashMap<Any, Int>()
    val list4 = ArrayList<Message2>(list3.size)
    for (p in list3) {
      val key = JsonUtil.extractAssistantPair(p)
      // putIfAbsent returns null when the key is new, so existingIndex is the earlier slot only
      // for a repeat. Messages without a key are always kept as they are.
      val existingIndex = if (key != null) map.putIfAbsent(key, list4.size) else null
      if (existingIndex == null) {
        list4.add(p)
        continue
      }
      val e = list4[existingIndex]
      // The later stop reason wins when present, and the lower sequence number is kept. For
      // example, sequences 7 and 4 merge to 4, and a null on one side leaves the other.
      list4[existingIndex] = e.copy(stopReason = p.stopReason ?: e.stopReason, sequenceNumber = listOfNotNull(e.sequenceNumber, p.sequenceNumber).minOrNull())
    }
    // list4 is shorter than list3 exactly when at least one merge happened, and only then is it
    // used.
    if (list4.size != list3.size) list3 = list4
    // Plan paths named by approval blocks in assistant messages; writes are captured only for
    // these paths.
    val set1 = buildSet {
      list3.forEach { p ->
        if (p.role == MessageRole.ASSISTANT) p.content.forEach { (it as? ApprovalBlock)?.let { t -> BackgroundDrawer.resolvePlanPath(t.approval) }?.let { s -> add(s) } }
      }
    }
    val n4: MessageResult
    if (set1.isEmpty()) {
      n4 = MessageResult(list3, emptyList())
    } else {
      val map1 = LinkedHashMap<String, String>()
      val list5 = ArrayList<Diagnostic>()
      var i1 = 0
      // Total amount of write-tool input that is parsed per computation.
      var writeBudget = 1024 * 1024
      val list6 = list3.map { p0 ->
        val p = p0
        if (p.role != MessageRole.ASSISTANT) return@map p
        var i2 = 0
        val list7 = p.content.map { zz ->
          if (zz is ToolUseBlock && zz.toolUse.run { !isStreamingPlaceholder && status != RunStatus.FAILED && BackgroundDrawer.isWriteName(name) }) {
            val c = zz.toolUse.input
            // An input over 256 KiB or over the remaining budget is not parsed. Instead it raises
            // the skip count and clears all captured content, so no later approval receives
            // content from a write that came before the skipped one.
            if (c.length <= 256 * 1024 && c.length <= writeBudget) {
              writeBudget -= c.length
              val j1 = try {
                JsonReader.of(Buffer().writeUtf8(c)).use { reader ->
                  reader.beginObject()
                  var filePath: String? = null
                  var path: String? = null
                  var content: String? = null
                  while (reader.hasNext()) {
                    when (reader.nextName()) {
                      "file_path" -> filePath = if (reader.peek() == JsonReader.Token.STRING) reader.nextString() else { reader.skipValue(); null }
                      "path" -> path = if (reader.peek() == JsonReader.Token.STRING) reader.nextString() else { reader.skipValue(); null }
                      "content" -> content = if (reader.peek() == JsonReader.Token.STRING) reader.nextString() else { reader.skipValue(); null }
                      else -> reader.skipValue()
                    }
                  }
                  reader.endObject()
                  val resolvedPath = filePath?.takeIf { it.length > 0 } ?: path
                  // A pair is produced only when the object spans the whole document and both a
                  // non-blank path and non-blank content were found. file_path is used unless it
                  // is empty, in which case path is used. Malformed JSON throws and is caught
                  // below as null.
                  if (reader.peek() == JsonReader.Token.END_DOCUMENT && resolvedPath != null && !resolvedPath.isBlank() && content != null && !content.isBlank()) {
                    Pair(zd.j.c1(resolvedPath.replace('\\', '/'), '/'), content)
                  } else null
                }
              } catch (e: Exception) {
                null
              }
              if (j1 != null) {
                val a3 = j1.first
                val b2 = j1.second
                // Only paths some approval refers to are remembered, and a later write to the same
                // path overwrites the earlier content.
                if (a3 in set1) map1.put(a3, b2)
              }
            } else {
              i1 += 1
              map1.clear()
            }
          }
          val a2 = (zz as? ApprovalBlock)?.approval
          val s = a2?.let { BackgroundDrawer.resolvePlanPath(it) }
          if (s != null) {
            val s1 = map1[s]
            // Every approval with a plan path records a diagnostic. It is WRITE with the content
            // length when a captured write exists, otherwise UNAVAILABLE with length 0, and both
            // carry the skip count so far.
            list5.add(Diagnostic(a2!!.requestID, if (s1 == null) DiagnosticSource.UNAVAILABLE else DiagnosticSource.WRITE, s1?.length ?: 0, i1))
            if (s1 != null) {
              i2 = 1
              // The approval is replaced with the captured content as its feedback. The message is
              // copied only when at least one of its blocks was replaced.
              ApprovalBlock(a2.copy(feedback = s1))
            } else zz
          } else zz
        }
        if (i2 != 0) p.copy(content = list7) else p
      }
      n4 = MessageResult(list6, list5)
    }
    val b2 = TaskJson.terminalStatuses
    val a3 = TaskJson.taskToolNames
    var a4 = n4.messages
    val list5 = a4.flatMap { p ->
      p.content.filterIsInstance<ToolUseBlock>().mapNotNull { y1 ->
        val a5 = y1.toolUse
        val a6 = a5.id
        val b3 = a5.name
        // A fact needs all of the following: a scheduler: id, a task tool or task_run_update name,
        // an order index, and a parseable summary. It also needs task and run ids, taken from the
        // summary or else from the input, and a status listed in knownStatuses.
        if (!a6.startsWith("scheduler:")) return@mapNotNull null
        if (b3 !in a3 && b3 != "task_run_update") return@mapNotNull null
        val j2 = p.orderIndex ?: return@mapNotNull null
        val object0 = TaskJson.parseJsonObject(a5.summary) ?: return@mapNotNull null
        val object1 = TaskJson.parseJsonObject(a5.input)
        val s = TaskJson.optNonBlankString(object0, "task_id") ?: object1?.let { TaskJson.optNonBlankString(it, "task_id") } ?: return@mapNotNull null
        val s1 = TaskJson.optNonBlankString(object0, "run_id") ?: object1?.let { TaskJson.optNonBlankString(it, "run_id") } ?: return@mapNotNull null
        val s2 = TaskJson.optNonBlankString(object0, "status")?.takeIf { it in TaskJson.knownStatuses } ?: return@mapNotNull null
        Fact(a5, j2, Identity(s, s1), object0, s2)
      }
    }
    // Task facts exclude update calls and failed tool uses. Grouping them by task and run id lets
    // each group of updates find its facts.
    val list6 = list5.filter { it.tool.name in a3 && it.tool.status != RunStatus.FAILED }
    val map1 = list6.groupBy { it.identity }
    val map2 = LinkedHashMap<String, Fact>()
    val set2 = LinkedHashSet<String>()
    list5.filter { it.tool.name == "task_run_update" }.groupBy { it.identity }.forEach { (key, value) ->
      val list8 = map1[key] ?: emptyList()
      if (list8.isEmpty()) return@forEach
      val u = ComparatorWrapper(8, ComparatorByKind(2))
      // Terminal-status updates are tried first, then all updates of the identity. The group is
      // skipped when neither attempt yields one.
      val a7 = Wb.r_2.Z0(value.filter { it.result in b2 }, u) ?: Wb.r_2.Z0(value, u) ?: return@forEach
      val d = a7.payload
      val e = a7.result
      // Task facts take the status fields of their latest update.
      list8.forEach { a7b ->
        if (a7b.result in b2 && e !in b2 || (a7.sequence < a7b.sequence && (a7b.result in b2 || e !in b2))) return@forEach
        // Parsing the payload's string form builds a new JSONObject. The four status keys are
        // removed and put back only where the update has them.
        val obj1 = JSONObject(a7b.payload.toString())
        listOf("status", "result", "failure_reason", "needs_decision").forEach { s1 ->
          obj1.remove(s1)
          if (d.has(s1)) obj1.put(s1, d.get(s1))
        }
        val a5 = a7b.tool
        // The rewritten fact takes the update's sequence and status, keyed by the task tool use
        // id.
        map2[a5.id] = Fact(a5, a7.sequence, a7b.identity, obj1, e)
      }
      // Updates without any surrounding text are hidden.
      value.forEach { a7b ->
        val a5 = a7b.tool
        // An update is hidden only when narration and process before, thinking before and after,
        // and process after are all empty or blank.
        if (!a5.narrationBefore.isEmpty() || !a5.processBefore.isEmpty()) return@forEach
        val l = a5.thinkingBefore
        if (l != null && !l.isBlank()) return@forEach
        val k = a5.thinkingAfter
        if (k != null && !k.isBlank() || !a5.processAfter.isEmpty()) return@forEach
        set2.add(a5.id)
      }
    }
    if (!map2.isEmpty() || !set2.isEmpty()) {
      a4 = a4.mapNotNull { p ->
        val list7 = p.content.mapNotNull { block ->
          if (block is ToolUseBlock) {
            val a5 = block.toolUse
            val a6 = block.toolUse
            // Hidden updates are removed. Task tool uses with a rewritten fact get its payload
            // string as their summary.
            if (a5.id in set2) null else map2[a6.id]?.let { ToolUseBlock(a6.copy(summary = it.payload.toString())) } ?: block
          } else block
        }
        // A message emptied here is dropped only when it has no source timestamp and no interrupt
        // evidence; otherwise it stays with empty content.
        if (list7 != p.content) (if (list7.isEmpty() && p.sourceTimestamp.let { it == null || it.isBlank() } && p.interruptEvidence == null) null else p.copy(content = list7)) else p
      }
    }
    val r2 = ContextWindows.applyWindow(a4, integer, true, v0)
    var r0: List<Message2> = com.google.android.gms.internal.measurement.B1.w(r2.messages, set, v0, z1)
    val c = r2.planRecoveryDiagnostics
    if (b1.thinkingPlaceholderConfig.enabled) {
      val session = b1.currentSession()
      if (session != null) {
        val z2: Boolean
        // The placeholder is considered only for a session that is not archived, has finished
        // loading its entry and has no visible reply yet.
        if (!b1.isArchived() && !b1.entryLoad().isLoading()) {
          if (!SessionStatusUtils.hasVisibleReply(b1.currentSession()?.messages.orEmpty())) {
            val d = MessageVisibility.lastUserMessageIndex(r0)
            // This checks messages after the last user message for a pending or running tool use.
            // With no user message the index is negative, so the result is false.
            val hasRunningTool = d >= 0 && r0.subList(d + 1, r0.size).any { m ->
              m.content.any {
                val y1 = it as? ToolUseBlock
                y1 != null && (y1.toolUse.status == RunStatus.PENDING || y1.toolUse.status == RunStatus.RUNNING)
              }
            }
            val turnActive = if (b1.isAwaitingResponse()) {
              val c1 = b1.turnTracker.activeTurn
              c1 != null && c1.started && !c1.ended && !c1.cancelled
            } else false
            val localActive = (x1.settings.value.showWhileIdle || turnActive) && b1.isLocalFlag()
            z2 = if (b1.isSending() || hasRunningTool || localActive) {
              when (b1.waitingPresentation.current().phase) {
                // Failed and timed-out waits never show the placeholder. Otherwise a pending
                // interaction hides it, and an active turn with no message awaiting the user shows
                // it unless suppressed. All other cases defer to shouldShowPlaceholder.
                WaitingPhase.FAILED, WaitingPhase.TIMED_OUT -> false
                WaitingPhase.IN_PROGRESS, WaitingPhase.HIDDEN, WaitingPhase.COMPLETED -> {
                  val r4 = b1.currentSession()?.messages
                  if (r4 != null && b1.hasPendingInteraction(r4)) {
                    false
                  } else if (turnActive && r0.none { MessageFilters.isAwaitingUser(it) }) {
                    !x1.settings.value.suppressPlaceholder
                  } else {
                    MessageVisibility.shouldShowPlaceholder(r0, b1.isLocalFlag(), x1.settings.value.suppressPlaceholder)
                  }
                }
              }
            } else false
          } else z2 = false
        } else z2 = false
        if (z2) {
          // The id depends only on the session id, so each recompute yields the same placeholder
          // id. It takes the last message's sentAt, or the current instant when the list is empty.
          val s = TextUtils2.concat("thinking-placeholder:", session.id)
          val p = r0.lastOrNull() as Message2?
          val e = p?.sentAt ?: Instant.now()
          r0 = r0 + Message2(s, MessageRole.ASSISTANT, "Worker", "", e, "thinking_placeholder")
        }
      }
    }
    val l = clock() - computeStartMs
    // Computations taking more than 5 clock() units are logged, with that span as computeMs and
    // the raw and result message counts.
    if (l > 5L) {
      val s = b1.currentSession()?.id
      val sizeRaw = r1.size
      val sizeResult = r0.size
      val s1 = StringBuilder("detail_display_messages_compute: session_id=").append(s).append(" rawCount=").append(sizeRaw).append(" resultCount=").append(sizeResult).append(" computeMs=").append(l).toString()
      AppLogger.log("Nimbus.Perf", s1, null)
    }
    // Carries the final list plus the diagnostics from the window step and from the approval
    // feedback pass.
    return Result(r0, c, n4.planRecoveryDiagnostics)
  }
}
