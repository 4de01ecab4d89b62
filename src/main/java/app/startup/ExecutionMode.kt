package app.startup

/**
 * Where a startup task runs: inline on the main thread, on the async executor, or once the main
 * thread is idle.
 */
enum class ExecutionMode {
    MAIN,
    ASYNC,
    IDLE,
}
