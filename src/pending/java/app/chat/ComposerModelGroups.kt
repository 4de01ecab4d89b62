package app.chat

data class ComposerModelGroups(
    val all: ArrayList<Any?>,
    val defaults: ArrayList<Any?>,
    val enterprise: ArrayList<Any?>,
    val custom: ArrayList<Any?>,
    val chinaMobile: ArrayList<Any?>,
) {
    /**
     * Every selection maps to one list; the combined list is never returned here.
     */
    fun modelsFor(group: ModelSelection): List<Any?> = when (group) {
        ModelSelection.DEFAULT -> defaults
        ModelSelection.ENTERPRISE -> enterprise
        ModelSelection.CHINA_MOBILE -> chinaMobile
        ModelSelection.CUSTOM -> custom
    }
}
