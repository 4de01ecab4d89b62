// The queued event PendingQueueTrimmer reads is the banner queue's item.
package app.events

typealias PendingEvent = app.notification.InAppTaskCompletionBannerItem
