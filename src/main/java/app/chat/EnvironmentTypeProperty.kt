/*
 * Holds a reference to RemoteEnvironment's type property.
 */
package app.chat

import app.model.RemoteEnvironment

internal val typeProperty = RemoteEnvironment::type
