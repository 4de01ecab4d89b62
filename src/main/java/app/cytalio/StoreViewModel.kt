/*
 * A lifecycle ViewModel that holds one CompletionRequest for its owner's lifetime.
 */
package app.cytalio

class StoreViewModel(val store: CompletionRequest) : androidx.lifecycle.ViewModel()
