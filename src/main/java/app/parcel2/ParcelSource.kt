package app.parcel2

import app.model.VmResourceRequest

/**
 * The resource a ResourceLoader loads through the VM history repository: the request of one resource (guess: no
 * file shows its fields; the loader hands it with the repository to the job that loads it).
 */
class ParcelSource(val request: VmResourceRequest)
