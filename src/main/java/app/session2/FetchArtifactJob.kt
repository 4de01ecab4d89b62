/*
 * Captures repo, turn and artifact IDs with headers and token so run() can send one gateway
 * request later.
 */
package app.session2

internal class FetchArtifactJob(
  private val gateway: RemoteGatewayClient,
  private val repoId: String,
  private val turnId: String,
  private val artifactId: String,
  private val headers: Map<String, String>,
  private val token: String,
) {
  suspend fun run(): Any? = gateway.performRequest(repoId, turnId, artifactId, headers, token)
}
