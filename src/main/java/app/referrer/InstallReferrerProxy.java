package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hand-written binder proxy for the Play Store install referrer service.
 */
public class InstallReferrerProxy implements IInterface
{
    private final IBinder remote;
    private final String descriptor;

    /**
     * @param remote a service binder
     */
    protected InstallReferrerProxy(IBinder remote)
    {
        this.remote = remote;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    /**
     * Returns a new parcel with the interface descriptor already written
     *
     * @return a Parcel instance
     */
    protected final android.os.Parcel obtainParcel()
    {
        Parcel parcel = android.os.Parcel.obtain();
        // The service checks this token before reading arguments.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @Override
    public final android.os.IBinder asBinder()
    {
        return remote;
    }

    /**
     * Sends the parcel to the remote service as transaction 1 and recycles it.
     *
     * @param parcel the request data
     * @return the reply parcel
     * @throws RemoteException if the transaction failed
     */
    protected final android.os.Parcel transact(Parcel parcel) throws RemoteException
    {
        Parcel reply = android.os.Parcel.obtain();
        try
        {
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, reply, 0);
            // Rethrows an exception the service wrote into the reply header, so callers only read
            // payload from a successful reply.
            reply.readException();
        }
        catch (RuntimeException | RemoteException ex)
        {
            // The reply is recycled only on failure; on success the caller owns it and must
            // recycle it.
            reply.recycle();
            throw ex;
        }
        finally
        {
            // The request is always recycled here, so callers must not reuse it.
            parcel.recycle();
        }
        return reply;
    }
}
