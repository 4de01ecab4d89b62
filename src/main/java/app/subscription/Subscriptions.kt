package app.subscription

// The three subscription holders the ResetAction clears on disposal (kinds 5,
// 6, 7), written from those calls alone (no other file names them): each holds only the member it clears.

/** A subscription's live handle; disposal drops it. */
class SubscriptionState {
    @JvmField var handle: Any? = null
}

/** A pending value waiting to be delivered; disposal drops it. */
class PendingHolder {
    @JvmField var pending: Any? = null
}

/** A chat subscription; disposal marks it cancelled, and its owner stops delivering once it is. */
class ChatSubscription {
    @JvmField var cancelled: Boolean = false
}
