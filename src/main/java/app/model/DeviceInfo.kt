package app.model

// The conversation stream's query parameters as ConversationSseJob and
// pushTokenRequestLambda name them (RemoteGatewayClient.buildUrl's query).
typealias DeviceInfo = Map<String, String>
