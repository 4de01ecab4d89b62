/*
 * Empty binder interface for the candidate comparison channel. It adds no methods beyond asBinder
 * from IInterface.
 */
package config.ipc;

import android.os.IInterface;

public interface CandidateCompare extends IInterface {
}
