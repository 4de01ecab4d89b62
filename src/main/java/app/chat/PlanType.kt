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
