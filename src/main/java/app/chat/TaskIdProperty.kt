/*
 * Exposes RemoteEnvironment's id as a property reference, usable as a getter function.
 */
package app.chat

import app.model.RemoteEnvironment
import kotlin.reflect.KProperty1

internal val TaskIdProperty: KProperty1<RemoteEnvironment, String> = RemoteEnvironment::id
