// QbotRepository.replaceItem (app/cytalio/QbotRepository2.kt), which no file calls (nothing calls replaceItem on a
// QbotRepository or QbotGateway), over an AttachmentCache.saveItem that stands in no file; moved here line for line,
// out of the build.
package app.cytalio

  override suspend fun replaceItem(item: QbotItem, expectedReadVersion: Int): String {
    ensureCurrent()
    val path = attachments.saveItem(attachmentScope, item, expectedReadVersion)
    ensureCurrent()
    return path
  }
