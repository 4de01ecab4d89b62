package app.model

/**
 * The scope an artifact fetch runs in, handed to a fetcher such as AttachmentUploadFetcher; the
 * fetcher reads nothing from it, so it holds nothing.
 */
class ArtifactFetchScope
