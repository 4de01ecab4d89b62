package app.session2

/** A session's answer to a gateway request ([RemoteGatewayClient.sendRequest]): the session id and the decoded body. */
class GatewaySessionEvents(val sessionId: String, val body: Map<*, *>)
