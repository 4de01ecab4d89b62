/*
 * Fetches a namespaced catalog of localized texts from a remote service and keeps the latest copy
 * as a JSON file in app storage. refresh first checks privacy consent and resolves a base URL. It
 * then reads a latest-version envelope and returns the disk copy when the versions match.
 * Otherwise it downloads the payload, formats the zh and en texts into a catalog and persists it.
 * loadCache and persistCache both go through cacheFile, so they always use the same path.
 */
package app.session2

import android.content.Context
import app.auth3.PrivacyConsentGateway
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.DynamicTextCatalog
import app.diagnostics.LogCategory
import app.diagnostics.formatMessage
import app.feedback.ApiService
import com.alnevio.mobile.data.repositories.LiveDynamicTextProvider.DynamicTextPayload
import com.alnevio.mobile.data.repositories.LiveDynamicTextProvider.LatestTextEnvelope
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.time.Instant

internal class DynamicTextRepository(
    private val context: Context,
    private val httpClient: ApiService,
    moshi: Moshi,
    private val configuration: EndpointConfig,
    private val diagnosticLogger: DiagnosticLogger,
    privacyConsentGateway: PrivacyConsentGateway,
) {
    /**
     * The gateway is asked on every refresh call, so a consent change applies to the next refresh
     * without rebuilding the repository.
     */
    private val privacyConsentCheck: () -> Boolean = privacyConsentGateway::allowsPrivacySensitiveNetwork
    private val metadataAdapter: JsonAdapter<DynamicTextCatalog> = moshi.adapter(DynamicTextCatalog::class.java)
    private val envelopeAdapter: JsonAdapter<LatestTextEnvelope> = moshi.adapter(LatestTextEnvelope::class.java)
    private val payloadAdapter: JsonAdapter<DynamicTextPayload> = moshi.adapter(DynamicTextPayload::class.java)

    /**
     * The path is computed anew on each access. A blank namespace yields null, which turns both
     * loading and persisting into no-ops. For example, namespace main maps to
     * filesDir/dynamic-text/main.json.
     */
    private val cacheFile: File?
        get() {
            val namespace = configuration.dynamicTextNamespace
            if (namespace.isBlank()) return null
            return File(File(context.filesDir, "dynamic-text"), "$namespace.json")
        }

    /**
     * Returns null when there is no cache path, when the file is missing or unreadable, or when
     * the JSON fails to parse. These failures are logged, not thrown.
     */
    fun loadCache(): DynamicTextCatalog? {
        val file = cacheFile ?: return null
        return try {
            metadataAdapter.fromJson(file.readText())
        } catch (e: Exception) {
            AppLogger.info(
                "App.Network",
                "Failed to load dynamic text cache namespace=${configuration.dynamicTextNamespace} error=${e.localizedMessage}",
                null,
            )
            null
        }
    }

    /**
     * The parent directory is created before writing. Only IOException is caught here; it is
     * logged along with the time elapsed since startedAt, and the refresh still goes on.
     */
    private fun persistCache(catalog: DynamicTextCatalog, startedAt: Long) {
        val file = cacheFile ?: return
        try {
            file.parentFile?.mkdirs()
            file.writeText(metadataAdapter.toJson(catalog))
        } catch (error: IOException) {
            AppLogger.info(
                "App.Network",
                "Failed to persist dynamic text cache namespace=${configuration.dynamicTextNamespace} error=${error.localizedMessage}",
                null,
            )
            diagnosticLogger.warn(
                LogCategory.NETWORK,
                "dynamic_text_cache_persist_failed namespace={} version={} error_type={} elapsed_ms={}",
                configuration.dynamicTextNamespace,
                catalog.version,
                error::class.java.simpleName,
                System.currentTimeMillis() - startedAt,
            )
        }
    }

    /**
     * Returns null when consent is missing, no base URL resolves, the envelope is unsuccessful or
     * has no data, or the payload parses to null. Any exception is logged and rethrown.
     */
    suspend fun refresh(): DynamicTextCatalog? {
        val startedAt = System.currentTimeMillis()
        if (!privacyConsentCheck()) {
            diagnosticLogger.warn(
                LogCategory.NETWORK,
                "dynamic_text_refresh_skipped namespace={} reason={} elapsed_ms={}",
                configuration.dynamicTextNamespace,
                "privacy_consent_missing",
                System.currentTimeMillis() - startedAt,
            )
            return null
        }
        diagnosticLogger.info(
            LogCategory.NETWORK,
            "dynamic_text_refresh_started namespace={}",
            configuration.dynamicTextNamespace,
        )
        return try {
            // A blank configured URL becomes null, and a non-blank one loses its trailing slashes.
            var baseUrl = configuration.dynamicContentBaseURL
                .takeIf { it.isNotBlank() }
                ?.trimEnd('/')
            // A configured override replaces the default base URL, even when it carries none.
            val overrides = configuration.overrideConfig
            if (overrides != null) {
                baseUrl = overrides.dynamicContentBaseURL
            }
            if (baseUrl == null) {
                diagnosticLogger.warn(
                    LogCategory.NETWORK,
                    "dynamic_text_refresh_skipped namespace={} reason={} elapsed_ms={}",
                    configuration.dynamicTextNamespace,
                    "missing_base_url",
                    System.currentTimeMillis() - startedAt,
                )
                return null
            }
            // The namespace is URL-encoded as UTF-8 for the query string. The base is trimmed
            // again because an override URL never went through the earlier trim.
            val namespace = URLEncoder.encode(configuration.dynamicTextNamespace, Charsets.UTF_8.name())
            val metadataResponse = httpClient.get("${baseUrl.trimEnd('/')}/ide-text/latest?namespace=$namespace", emptyMap())
            val envelope = envelopeAdapter.fromJson(metadataResponse.body)
            val metadata = envelope?.data
            diagnosticLogger.info(
                LogCategory.NETWORK,
                "dynamic_text_metadata_result namespace={} result={} http_status={} version={} elapsed_ms={}",
                configuration.dynamicTextNamespace,
                if (envelope?.success == true && metadata != null) "success" else "empty",
                metadataResponse.code,
                metadata?.version.orEmpty(),
                System.currentTimeMillis() - startedAt,
            )
            if (envelope?.success != true || metadata == null) {
                return null
            }
            val cached = loadCache()
            // When the cached version equals the published one, the disk copy is returned and no
            // payload is fetched.
            if (cached?.version == metadata.version) {
                diagnosticLogger.info(
                    LogCategory.NETWORK,
                    "dynamic_text_cache_hit namespace={} version={} elapsed_ms={}",
                    configuration.dynamicTextNamespace,
                    metadata.version,
                    System.currentTimeMillis() - startedAt,
                )
                return cached
            }
            // The payload comes from the URL carried in the metadata, not from the base URL.
            val payloadResponse = httpClient.get(metadata.ossUrl, emptyMap())
            val payload = payloadAdapter.fromJson(payloadResponse.body) ?: return null
            diagnosticLogger.info(
                LogCategory.NETWORK,
                "dynamic_text_payload_loaded namespace={} version={} http_status={} zh_count={} en_count={} elapsed_ms={}",
                configuration.dynamicTextNamespace,
                metadata.version,
                payloadResponse.code,
                payload.zh.size,
                payload.en.size,
                System.currentTimeMillis() - startedAt,
            )
            val catalog = DynamicTextCatalog(
                updatedAtMillis = metadata.publishTime
                    ?.let { raw -> runCatching { Instant.parse(raw).toEpochMilli() }.getOrElse { System.currentTimeMillis() } }
                    ?: System.currentTimeMillis(),
                version = metadata.version,
                textsByLanguage = mapOf("zh" to payload.zh.mapValues { it.value.formatMessage() }, "en" to payload.en.mapValues { it.value.formatMessage() }),
            )
            // A persist failure is only logged, so the fresh catalog is still returned.
            persistCache(catalog, startedAt)
            catalog
        } catch (error: Exception) {
            diagnosticLogger.warn(
                LogCategory.NETWORK,
                "dynamic_text_refresh_failed namespace={} error_type={} elapsed_ms={}",
                configuration.dynamicTextNamespace,
                error::class.java.simpleName,
                System.currentTimeMillis() - startedAt,
            )
            // The exception is rethrown after logging, so the caller sees the original error.
            throw error
        }
    }
}
