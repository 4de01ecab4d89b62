package app.session2

/** One gateway call as [RemoteGatewayClient] sends it: the method, the full URL, the headers and the body. */
class GatewayRequest(
    val method: String,
    val url: String,
    val headers: Map<String, String>,
    val body: String?,
)
