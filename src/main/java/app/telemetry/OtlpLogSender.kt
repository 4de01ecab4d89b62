package app.telemetry

import app.diagnostics.AppLogger
import app.feedback.ApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.opentelemetry.api.common.AttributeType
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.logs.data.LogRecordData
import io.opentelemetry.sdk.logs.export.LogRecordExporter
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking

/**
 * Sends OTLP log records to a collector as OTLP/HTTP JSON (POST `<baseUrl>/v1/logs`), over the
 * app's HTTP transport; the telemetry client's technical batches and its analytics pipelines send
 * through it. A 2xx reply is ACCEPTED; a 4xx other than 408 and 429 REJECTED, since sending the
 * same records again cannot succeed; any other reply or a network failure RETRY.
 */
class OtlpLogSender(private val transport: ApiService, moshi: Moshi) {
    private val adapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    suspend fun send(baseUrl: String, headers: Map<String, String>, logRecords: List<Any>, callback: SendCallback): SubmitResult {
        val records = logRecords.filterIsInstance<LogRecordData>()
        val url = OtlpTelemetryClient.joinPath(baseUrl, "v1/logs")
        val result = try {
            val response = transport.post(url, headers + ("Content-Type" to "application/json"), adapter.toJson(encode(records)), null)
            when (response.code) {
                in 200..299 -> SubmitResult.ACCEPTED
                408, 429 -> SubmitResult.RETRY
                in 400..499 -> SubmitResult.REJECTED
                else -> SubmitResult.RETRY
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: IOException) {
            AppLogger.info("Alnevio.Telemetry", "otlp logs send failed error_type=${error.javaClass.simpleName}")
            SubmitResult.RETRY
        }
        callback.onResult(result)
        return result
    }

    /** The OTLP logs request: records grouped by resource and then by instrumentation scope. */
    fun encode(records: Collection<LogRecordData>): Map<String, Any?> = mapOf(
        "resourceLogs" to records.groupBy { it.resource }.map { (resource, byResource) ->
            mapOf(
                "resource" to mapOf("attributes" to encodeAttributes(resource.attributes)),
                "scopeLogs" to byResource.groupBy { it.instrumentationScopeInfo }.map { (scope, byScope) ->
                    mapOf(
                        "scope" to mapOf("name" to scope.name),
                        "logRecords" to byScope.map { record ->
                            mapOf(
                                "timeUnixNano" to record.timestampEpochNanos.toString(),
                                "observedTimeUnixNano" to record.observedTimestampEpochNanos.toString(),
                                "severityNumber" to record.severity.severityNumber,
                                "severityText" to (record.severityText ?: record.severity.name),
                                "body" to mapOf("stringValue" to (record.bodyValue?.asString() ?: "")),
                                "attributes" to encodeAttributes(record.attributes),
                            )
                        },
                    )
                },
            )
        },
    )

    private fun encodeAttributes(attributes: Attributes): List<Map<String, Any?>> =
        attributes.asMap().map { (key, value) ->
            val encoded: Map<String, Any?> = when (key.type) {
                AttributeType.BOOLEAN -> mapOf("boolValue" to value)
                AttributeType.LONG -> mapOf("intValue" to value.toString())
                AttributeType.DOUBLE -> mapOf("doubleValue" to value)
                else -> mapOf("stringValue" to value.toString())
            }
            mapOf("key" to key.key, "value" to encoded)
        }

    /**
     * The exporter of one analytics pipeline: each batch goes to [baseUrl] with the headers the
     * client gives at that moment. It runs on the batch processor's worker thread.
     */
    fun exporter(baseUrl: String, headers: () -> Map<String, String>, callback: SendCallback): LogRecordExporter =
        object : LogRecordExporter {
            override fun export(logs: Collection<LogRecordData>): CompletableResultCode {
                val result = runBlocking { send(baseUrl, headers(), logs.toList(), callback) }
                return if (result == SubmitResult.ACCEPTED) CompletableResultCode.ofSuccess() else CompletableResultCode.ofFailure()
            }

            override fun flush(): CompletableResultCode = CompletableResultCode.ofSuccess()

            override fun shutdown(): CompletableResultCode = CompletableResultCode.ofSuccess()
        }
}
