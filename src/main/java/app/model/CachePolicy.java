/*
 * Three policy constants with no fields or methods beyond the enum's own.
 */
package app.model;

public enum CachePolicy {
    REQUIRE_NETWORK,
    USE_VALIDATED_CACHE,
    ALLOW_STALE_ON_CONNECTIVITY_FAILURE
}
