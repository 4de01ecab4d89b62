package app.imageload

/** Where an accepted image is fetched from: inline data or a remote URL. */
interface PlanFetchState
