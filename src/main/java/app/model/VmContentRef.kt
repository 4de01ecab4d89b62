/*
 * Construction fails with IllegalArgumentException unless uuid is non-blank and length positive.
 */
package app.model

data class VmContentRef(
    val uuid: String,
    val length: Long
) {
    init {
        require(!uuid.isBlank() && length > 0)
    }
}
