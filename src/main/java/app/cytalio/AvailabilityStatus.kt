package app.cytalio

/**
 * Whether what a qbot page shows can be had (written from AvailabilityContent, which
 * hands it to the two precondition composables, Preconditions.ensureLoaded and ensureAvailable; no file builds one yet).
 */
enum class AvailabilityStatus { AVAILABLE, LOADING, UNAVAILABLE }
