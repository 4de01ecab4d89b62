/*
 * Wraps an IdeProject as a MarkerInterface, printed as Project(value=...).
 */
package app.chat

import app.model.IdeProject

internal data class ProjectHolder(val value: IdeProject) :

MarkerInterface {

override fun toString(): String = "Project(value=$value)"

}
