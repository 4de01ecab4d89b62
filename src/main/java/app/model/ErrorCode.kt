package app.model

/** Why a VM history request failed; VmHistoryException's message carries the name in lowercase. */
enum class ErrorCode {
    AUTHENTICATION,
    FORBIDDEN,
    NOT_FOUND,
    NOT_READY,
    RESOURCE_DELETED,
    CURSOR_EXPIRED,
    STALE_SCOPE,
    INVALID_RESPONSE,
    STORAGE,
    UNSUPPORTED,
}
