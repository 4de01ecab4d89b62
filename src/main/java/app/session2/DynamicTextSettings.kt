package app.session2

import app.auth3.EndpointConfig
import app.model.ServiceAccessContext

// The dynamic text's settings as the repository reads them from the endpoint configuration. The content base URL is
// the deployment's override (ServiceEndpointOverrides.dynamicContentBaseURL); without one the refresh is skipped
// ("missing_base_url"). No configuration names a text namespace, so it is blank, which also turns the disk cache off.

/** The dynamic content base URL of the current configuration; blank when none is configured. */
internal val EndpointConfig.dynamicContentBaseURL: String
    get() = overrideConfig.dynamicContentBaseURL.orEmpty()

/** The dynamic text namespace; blank (no configuration names one). */
internal val EndpointConfig.dynamicTextNamespace: String
    get() = ""

/** The dynamic content base URL the configuration's endpoint overrides name, or null. */
internal val ServiceAccessContext.dynamicContentBaseURL: String?
    get() = endpointOverrides?.dynamicContentBaseURL
