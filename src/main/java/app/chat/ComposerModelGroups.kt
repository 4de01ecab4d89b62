/*
 * Holds the model lists split by plan group and maps each PlanType to its list.
 */
package app.chat

data class ComposerModelGroups(
    val all: ArrayList<Any?>,
    val defaults: ArrayList<Any?>,
    val enterprise: ArrayList<Any?>,
    val custom: ArrayList<Any?>,
    val chinaMobile: ArrayList<Any?>,
) {
    /**
     * No PlanType maps to the all list.
     */
    fun modelsFor(group: PlanType): List<Any?> = when (group) {
        PlanType.DEFAULT -> defaults
        PlanType.ENTERPRISE -> enterprise
        PlanType.CHINA_MOBILE -> chinaMobile
        PlanType.CUSTOM -> custom
    }
}
