package app.chat

import com.alnevio.mobile.domain.entities.RemoteDeviceProduct

// ---- The members MappingLambda's kinds read, written from its casts and names ----

/**
 * A hosted view that a removed frame destroys (MappingLambda kind 19): the visualization web view, whose companion
 * static IndexedSupplier kind 10 (the view's own inert callback) reads as `PinnedSelection.selectionFlags`.
 */
internal typealias PinnedSelection = VisualizationWebView

/** The markup's text (MappingLambda kind 12). */
internal val InlineMarkup.value: String get() = text

/** The device row's key in the call form MappingLambda kind 23 uses. */
internal fun EnvironmentKey.getKey(): String = key

/** The product name the device row's label is made from (MappingLambda kind 24). */
internal val RemoteDeviceProduct.productName: String get() = product
