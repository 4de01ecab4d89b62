package app.model

object MessageVisibility {

    /** 判断是否有未被响应的消息 */
    fun hasPendingMessage(
        messages: List<Message>,
        answeredRequestIDs: Set<String>
    ): Boolean {
        return messages.any { isUnansweredMessage(it, answeredRequestIDs) }
    }

    fun isPendingMessage(
        message: Message,
        isApprovalPending: (ApprovalData) -> Boolean,
        isQuestionPending: (AskUserPrompt) -> Boolean
    ): Boolean {
        // 上下文压缩事件始终保留
        if (message.systemEvent == ContextEvent.CONTEXT_COMPACTED) return true

        // Comparison is case-insensitive, so hiddenTypes and the placeholder literal must stay
        // lowercase.
        val semantic = message.semanticType?.lowercase()

        // 隐藏类型
        if (semantic in hiddenTypes) return false

        // 用户消息始终可见
        if (message.role == MessageRole.USER) return true

        // 占位符始终可见
        if (semantic == "thinking_placeholder") return true

        // 有思考过程
        if (!message.thinkingText.isNullOrBlank()) return true

        // 包含工具调用块
        if (message.content.any { it is ToolUseBlock }) return true

        // 有图片
        if (message.content.any { it is Image }) return true

        // 检查审批/提问块
        val relevantBlocks = message.content
            .filter { it is ApprovalBlock || it is AskUserBlock }

        // Checks run in order, so text only decides visibility when no approval or question blocks
        // exist.
        if (relevantBlocks.isEmpty()) {
            // 无审批/提问块时，有文本内容才显示
            return message.text.isNotBlank()
        }

        // 有未被回复的审批/提问才显示
        return relevantBlocks.any { block ->
            when (block) {
                is ApprovalBlock -> isApprovalPending(block.approval)
                is AskUserBlock -> isQuestionPending(block.askUser)
                else -> false
            }
        }
    }

    /** 检查消息是否未被响应且可见 */
    fun isUnansweredMessage(
        message: Message,
        answeredRequestIDs: Set<String>
    ): Boolean {
        // Approvals and questions are both treated as pending when their requestId has not been
        // answered yet.
        return isPendingMessage(
            message,
            { it.requestId !in answeredRequestIDs },
            { it.requestId !in answeredRequestIDs }
        )
    }

    /**
     * 获取最后一条用户消息或待处理消息的索引
     *
     * 用于确定等待状态的起始位置。
     *
     * @param messages 消息列表
     * @return 索引，-1 表示无等待状态
     */
    fun lastUserMessageIndex(messages: List<Message>): Int {
        val lastUser = messages.indexOfLast { it.role == MessageRole.USER }
        val lastPending = MessageProcessor.findLastPendingIndex(messages)
        // Takes whichever comes later, the last user message or the last pending message. Both are
        // -1 when absent, so -1 means there is nothing to wait on.
        return maxOf(lastUser, lastPending)
    }

    /**
     * 检查从指定位置开始的 assistant 消息是否都为空
     *
     * @param startIndex 起始位置
     * @param messages 消息列表
     * @return true 表示所有后续 assistant 消息都为空或无效
     */
    fun isAssistantSilentAfter(startIndex: Int, messages: List<Message>): Boolean {
        // Only messages after startIndex are checked. An index of -1 checks the whole list, and
        // the last index gives an empty list, which counts as silent.
        return messages.subList(startIndex + 1, messages.size).all { msg ->
            when (msg.role) {
                // Later user messages never end the silence; only assistant output counts.
                MessageRole.USER -> true // 忽略后续用户消息
                MessageRole.ASSISTANT -> {
                    val semanticType = msg.semanticType?.lowercase()
                    when {
                        semanticType == "thinking_placeholder" -> true
                        msg.text.isNotBlank() -> false
                        !msg.thinkingText.isNullOrBlank() -> false
                        // An assistant message with no blocks and no text or thinking counts as
                        // empty. So does one whose blocks are all blank markdown.
                        msg.content.isEmpty() -> true
                        else -> msg.content.all { block ->
                            // 仅空白 markdown 块视为空
                            block is MarkdownBlock && block.text.isBlank()
                        }
                    }
                }
                else -> true
            }
        }
    }

    /**
     * 判断是否正在等待 assistant 回复。
     */
    fun isAwaitingReply(
        messages: List<Message>,
        viewModelState: Boolean,
        includeViewModelStateForUserInput: Boolean
    ): Boolean {
        val lastUserIndex = lastUserMessageIndex(messages)
        if (lastUserIndex < 0) {
            return false
        }

        // lastUserIndex is at least 0 here, so the subList start is within bounds.
        val assistantSilent = isAssistantSilentAfter(lastUserIndex, messages)

        // 用户消息后 assistant 沉默，表示等待回复
        if (assistantSilent) return true

        // false 时退回到 ViewModel 提供的布尔值
        if (!includeViewModelStateForUserInput) {
            // The ViewModel flag is consulted only when the assistant has already spoken and the
            // caller opted out of user-input gating.
            return viewModelState
        }

        return false
    }

    /**
     * Whether the thinking placeholder shows: not when suppressed; else while a reply is awaited,
     * the local run's own flag deciding once the assistant has spoken.
     */
    fun shouldShowPlaceholder(messages: List<Message>, isLocal: Boolean, suppressPlaceholder: Boolean): Boolean =
        !suppressPlaceholder && isAwaitingReply(messages, isLocal, false)

    // 隐藏的语义类型
    val hiddenTypes = setOf(
        "system.interrupt",
        "system.desktop_user_message",
        "system.desktop_turn_completed",
        "result",
        "error_notification",
        "display_pending_snapshot",
        "display_history_append",
    )

    // Written from WindowMergeCalculator and ChangeSetBuilder.
    /** Whether any of [messages] renders: not of a hidden type, with content or text (guess). */
    @JvmName("hasRenderable2")
    fun hasRenderable(messages: List<Message2>, ids: Set<String>): Boolean =
        messages.any { m ->
            m.semanticType?.lowercase() !in hiddenTypes && (m.content.isNotEmpty() || !m.text.isNullOrBlank())
        }

    /** Whether the window of [messages] holds anything to show (as [hasRenderable]). */
    @JvmName("hasPendingMessage2")
    fun hasPendingMessage(messages: List<Message2>, ids: Set<String>): Boolean = hasRenderable(messages, ids)
}
