/*
 * Runs PipelineContinuation stage 0 with this gov, client and session through
 * ResultWrapsEnv.invokeSafely, and returns its Result<Any>.
 */
package app.session2

import app.model.AuthSession

class ResultWrapContinuation(
    val gov: Int,
    val client: RemoteGatewayClient,
    val session: AuthSession,
) {
    suspend fun run(): Result<Any> {
        val pc = PipelineContinuation(0, gov, client, session)
        val pipelineHolder = pc
        return ResultWrapsEnv.invokeSafely { pipelineHolder.run() }
    }
}
