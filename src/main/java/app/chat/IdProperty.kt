/*
 * Property reference to RemoteEnvironment.id whose get casts its receiver, so a receiver of any
 * other type throws ClassCastException.
 */
package app.chat

import kotlin.jvm.internal.PropertyReference1Impl
import app.model.RemoteEnvironment

internal object IdProperty : PropertyReference1Impl(
  RemoteEnvironment::class.java,
  "id",
  "getId()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as RemoteEnvironment).id
}
