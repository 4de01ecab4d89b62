package app.chat

/**
 * Why an ask-user prompt blocked an input (its log line reports the name in lower case): its answers are being
 * submitted, it is already answered, or it takes no input.
 */
enum class InputBlockReason {
    SUBMITTING,
    ANSWERED,
    DISABLED,
}
