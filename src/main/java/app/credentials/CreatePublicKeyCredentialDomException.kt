/*
 * Credential exception for DOM errors while creating a public-key credential, whose type is a
 * fixed prefix, a slash and the DOM error's type.
 */
package app.credentials

import androidx.credentials.exceptions.domerrors.DomError
import app.credential.error.BaseCredentialException

class CreatePublicKeyCredentialDomException private constructor(
   message : String,
   type : String,
): BaseCredentialException(message, type) {

   /**
    * Outside callers build one here, giving the DOM error; the type is derived from it.
    */
   constructor(
      domError : DomError,
      message : String,
   ) : this(
      message,
      "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/" + domError.type,
   )

   init {
      require(type.isNotEmpty()) { "type must not be empty" }
   }
}
