package app.model

/**
 * A resource's current version as UsageValueProvider reads it off a
 * [VmResourceRequest] (its uuid and its version number).
 */
class ResourceVersion(
    @JvmField val uuid: String?,
    @JvmField val version: Long,
)
