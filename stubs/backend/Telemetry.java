/*
 * Part of the backend stand-in (see Backend.java): telemetry is accepted, not kept. The
 * app's OpenTelemetry exporters post to the telemetry base URL (EndpointConfig.getOtelBaseUrl, from
 * ServiceEndpointOverrides.telemetryBaseURL) under /v1/ (logs, traces, metrics); each gets the empty
 * success answer of an OTLP export.
 */
package backend;

import mockwebserver3.MockResponse;

final class Telemetry implements Backend.Handler {
    @Override
    public MockResponse handle(Backend.Call call) {
        if (!call.method.equals("POST") || !call.under("/v1", 1)) return null;
        String type = call.request.getHeaders().get("Content-Type");
        boolean json = type != null && type.contains("json");
        return new MockResponse.Builder().code(200).addHeader("Content-Type", json ? "application/json" : "application/x-protobuf")
            .body(json ? "{}" : "").build();
    }
}
