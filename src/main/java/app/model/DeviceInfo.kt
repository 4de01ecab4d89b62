package app.model

// Sessions part (session 39): the conversation stream's query parameters as ConversationSseJob and
// pushTokenRequestLambda name them (RemoteGatewayClient.buildUrl's query).
typealias DeviceInfo = Map<String, String>
