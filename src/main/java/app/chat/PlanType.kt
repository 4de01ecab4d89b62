package app.chat

/**
 * The plan group a model of the composer's model picker belongs to.
 */
enum class PlanType {
    DEFAULT,
    ENTERPRISE,
    CHINA_MOBILE,
    CUSTOM,
}

/** The group a model picker tab logs (DeferredAction kind 2's `selection.group`; its constant's name, a guess). */
internal val PlanType.group: String get() = name
