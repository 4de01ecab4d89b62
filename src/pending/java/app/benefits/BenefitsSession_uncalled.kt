// Members of BenefitsSession (app/benefits/BenefitsSession.kt) that no file calls: the cached benefits value, which no
// file sets, and its reader, over a BenefitsCache that no file declares; moved here line for line, out of the build.
package app.benefits

import app.auth3.EndpointConfig

class BenefitsSessionUncalled {
    /**
     * Read and replaced from different coroutines, so writes must be visible without locking.
     */
    @Volatile
    var cache: BenefitsCache? = null

    // Returns the cached value only while it still belongs to the current session generation and base URL.
    fun cachedValue(): Int? {
        val cached = cache ?: return null
        val value = cached.value
        // A cache entry from an earlier session generation is never returned, even for the same
        // base URL.
        if (isEligible() && cached.generation.get() == sessions.generation.value) {
            if (cached.baseUrl == EndpointConfig.baseUrl()) {
                return value
            }
        }
        return null
    }

}
