package app.auth3

import app.message.cache.AppContext
import app.model.ServiceAccessContext

object EndpointConfig {
    private val current: ServiceAccessContext
        get() = EndpointConfig.overrideConfig

    val regionCode: String = "sgp"

    @Volatile
    var overrideConfig: ServiceAccessContext = ServiceAccessContext.DEFAULT

    /** The endpoint the app starts with (the deployment configured before the Application is created), where a sign-out goes back to. */
    @Volatile
    var startConfig: ServiceAccessContext = ServiceAccessContext.DEFAULT

    /** Puts [config] in place of the current override (LogoutJob resets it on sign-out). */
    fun replaceAppConfig(config: ServiceAccessContext) {
        overrideConfig = config
    }

    /**
     * A non-null apiBaseURL override wins; otherwise the fixed public address is returned.
     */
    fun getApiBaseUrl(): String {
        val cfg = current
        // Fails before returning a URL if the app context is not yet initialized.
        checkInitialized()
        val fixed = "https://openapi.service.example".trimEnd('/')
        return cfg.endpointOverrides?.apiBaseURL ?: fixed
    }

    /** The API base URL as the system-event stream reads it. */
    @get:JvmName("apiBaseUrlValue")
    val apiBaseUrl: String get() = getApiBaseUrl()

    /** The configured control-route token (ALNEVIO_CONTROL_ROUTE_TOKEN), blank when none is set. */
    fun routeToken(): String = System.getenv("ALNEVIO_CONTROL_ROUTE_TOKEN").orEmpty()

    fun ensureLoaded() = checkInitialized()

    fun ensureInitialized() = checkInitialized()

    fun initialize() = checkInitialized()

    fun checkInitialized() {
        // Reading the lateinit property fails fast while the app context is not initialized.
        AppContext.current
    }

    fun getCenterBaseUrl(): String {
        val cfg = current
        checkInitialized()
        val fixed = "https://center.service.example".trimEnd('/')
        return cfg.endpointOverrides?.feedbackBaseURL ?: fixed
    }

    fun getApiBaseUrlIfEnabled(): String {
        val cfg = current
        // In VPC mode this returns an empty string, checked before the context guard, so callers
        // must treat "" as disabled.
        if (cfg.isVpc) {
            return ""
        }
        checkInitialized()
        return "https://openapi.service.example".trimEnd('/')
    }

    /**
     * VPC 模式下也返回固定的公网地址。
     */
    fun getFixedApiBaseUrl(): String {
        checkInitialized()
        checkInitialized()
        return "https://openapi.service.example"
    }

    fun getOtelBaseUrl(): String {
        val cfg = current
        checkInitialized()
        val fixed = "https://api2.service.example/otel".trimEnd('/')
        return cfg.endpointOverrides?.telemetryBaseURL ?: fixed
    }

    @get:JvmName("websiteUrl")
    val websiteUrl: String get() = getWebsiteUrl()

    fun getWebsiteUrl(): String {
        val cfg = current
        checkInitialized()
        // resolveEndpoint on the current context decides the final website address from the fixed
        // default.
        return cfg.resolveEndpoint("https://website.example".trimEnd('/'))
    }

    /** The API base URL, as the repositories and the logout call name it. */
    fun baseUrl(): String = getApiBaseUrl()

    /** The app's id (its application id, as the feedback uploads send it), read by the glasses pairing calls' header. */
    const val appID: String = "com.alnevio.mobile"

    /** The deployment the endpoints are loaded for (its profile, official or private), part of an owner's identity. */
    fun workspaceTag(): String {
        checkInitialized()
        return current.kind.name
    }

    /** The service environment the endpoints belong to; the app talks to production only. */
    fun environment(): ServiceEnvironment = ServiceEnvironment.PRODUCTION
}
