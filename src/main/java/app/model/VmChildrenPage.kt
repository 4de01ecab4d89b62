/*
 * One VmItemPage tagged with its turn, item, revision and completion flag.
 */
package app.model

data class VmChildrenPage(
  val turnID: String,
  val itemID: String,
  val revision: Long,
  val complete: Boolean,
  val page: VmItemPage
)
