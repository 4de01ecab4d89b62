/*
 * Bundles a cache lease, two URLs and a service access context; only this module can construct it.
 */
package app.benefits

import app.auth3.CacheGenerationKey
import app.model.ServiceAccessContext

data class BenefitsCenterScope internal constructor(
    val lease: CacheGenerationKey,
    val baseUrl: String,
    val pageUrl: String,
    val serviceAccess: ServiceAccessContext,
)
