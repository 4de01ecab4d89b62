/*
 * Holds base URLs for web, API, broker, inference, feedback, dynamic content and telemetry
 * services.
 */
package app.model

data class ServiceEndpointOverrides(
    val webBaseURL: String,
    val apiBaseURL: String,
    val brokerBaseURL: String,
    val inferenceBaseURL: String,
    val feedbackBaseURL: String,
    val dynamicContentBaseURL: String,
    val telemetryBaseURL: String,
)
