package app.referrer;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerProxyTest
{
    private final InstallReferrerProxy proxy = new InstallReferrerProxy(new Binder()
    {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        {
            data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            String arg = data.readString();
            if (arg.isEmpty())
            {
                reply.writeException(new IllegalArgumentException());
                return true;
            }
            reply.writeNoException();
            reply.writeString(code + ":" + arg);
            return true;
        }
    }) {};

    private Parcel send(String arg) throws Exception
    {
        Parcel data = proxy.obtainParcel();
        data.writeString(arg);
        return proxy.transact(data);
    }

    @Test
    public void replyCarriesCodeAndArgument() throws Exception
    {
        Parcel reply = send("app");
        assertEquals("1:app", reply.readString());
        reply.recycle();
    }

    @Test(expected = IllegalArgumentException.class)
    public void serviceErrorReachesCaller() throws Exception
    {
        send("");
    }
}
