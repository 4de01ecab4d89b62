package app.auth3

/**
 * Runs a live activity's attention action (graph key 173, TaskAttentionHandler): submits the user's decision on one
 * request, sharing one result among repeated taps of the same request.
 */
interface PerformActionContinuation {
    suspend fun registerTask(command: TaskAttentionCommand): AuthStateStore
}
