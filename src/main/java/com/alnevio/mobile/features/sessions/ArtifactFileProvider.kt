/*
 * Subclasses FileProvider unchanged, so it can be declared as its own provider class.
 */
package com.alnevio.mobile.features.sessions

import androidx.core.content.FileProvider

class ArtifactFileProvider : FileProvider()
