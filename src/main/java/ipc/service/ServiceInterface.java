/*
 * Binder service interface that adds nothing to IInterface; it declares no methods.
 */
package ipc.service;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
