/*
 * Tests a proxy that sends a string to a binder and hands back the reply parcel, using an
 * in-process Binder stub whose answer depends on that string. Each test builds a request through
 * send, and the stub stores the reply parcel in lastReply. The tests expect transaction code 1, an
 * error written in the reply to be rethrown, and the reply to be emptied when the binder dies.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerProxyTest
{
    /**
     * Set inside onTransact, because a call that throws returns no parcel to the test.
     */
    private Parcel lastReply;

    private final InstallReferrerProxy proxy = new InstallReferrerProxy(new Binder()
    {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException
        {
            // Passes only if the proxy's parcel starts with this same interface token.
            data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            String arg = data.readString();
            lastReply = reply;
            if (arg.equals("dead"))
            {
                // Data is written before throwing so that a later dataSize of 0 shows the reply
                // was cleared, not merely left untouched.
                reply.writeInt(1);
                throw new DeadObjectException();
            }
            if (arg.isEmpty())
            {
                reply.writeException(new IllegalArgumentException());
                return true;
            }
            reply.writeNoException();
            // For example, code 1 and "app" give "1:app".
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

    @Test
    public void replyIsRecycledWhenServiceDied() throws Exception
    {
        assertThrows(DeadObjectException.class, () -> send("dead"));
        assertEquals(0, lastReply.dataSize());
    }
}
