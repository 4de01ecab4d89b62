package app.chat

/**
 * The generation of the latest request (ResultApplier compares the token its load started with against [value]
 * and drops a result that a newer request has overtaken).
 */
class RequestGeneration {
    @Volatile
    var value: Long = 0L
}
