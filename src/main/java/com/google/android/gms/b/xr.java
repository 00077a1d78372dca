/*
 * Models work items for a client connection, each tagged with an int type in a. Subclass b wraps
 * an operation object and forwards execution, failure status and listener registration to it. The
 * private abstract a sends execution through the hook b(clientRequest) and turns a RemoteException
 * into a failed task carrying status code 8. It rethrows DeadObjectException so the caller also
 * sees the lost connection. Subclass c is the type-4 item that removes a listener entry from the
 * client's map and calls a on the entry's a member, or fails the task when no entry exists.
 */
package com.google.android.gms.b;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class xr {
    /**
     * Type tag fixed at construction: c always passes 4, and b takes it from its caller.
     */
    public final int a;

    private static abstract class a extends xr {
        protected final TaskCompletionSource<Void> b;

        public a(int type, TaskCompletionSource<Void> completionSource) {
            super(type);
            this.b = completionSource;
        }

        protected abstract void b(x.a<?> clientRequest) throws RemoteException;

        /**
         * Items of this kind ignore registrar calls; only b hands its operation to the registrar.
         */
        @Override
        public void a(n listenerRegistrar, boolean flag) {
        }

        /**
         * Both failure paths first fail the task with a status built by xr.b. Only
         * DeadObjectException is rethrown; any other RemoteException ends here.
         */
        @Override
        public final void a(x.a<?> clientRequest) throws DeadObjectException {
            try {
                b(clientRequest);
            } catch (DeadObjectException e) {
                a(xr.b(e));
                throw e;
            } catch (RemoteException e2) {
                a(xr.b(e2));
            }
        }

        @Override
        public void a(Status status) {
            this.b.setException(new ApiException(status));
        }
    }

    public static final class c extends xr.a {
        public final ai.b<?> c;

        public c(ai.b<?> listenerKey, TaskCompletionSource<Void> completionSource) {
            super(4, completionSource);
            this.c = listenerKey;
        }

        @Override
        public void b(x.a<?> clientRequest) {
            // remove both finds and drops the entry, so a second unregister with the same key
            // takes the error path.
            am registration = (am) clientRequest.c().remove(this.c);
            if (registration != null) {
                registration.a.a();
            } else {
                // An unregister with no matching register is logged and completes with the status
                // Status.RESULT_INTERNAL_ERROR instead of throwing.
                Log.wtf("UnregisterListenerTask", "Received call to unregister a listener without a matching registration call.", new Exception());
                this.b.setException(new ApiException(Status.RESULT_INTERNAL_ERROR));
            }
        }
    }

    /**
     * Each of the three calls goes to the wrapped operation; execution passes it the value of
     * clientRequest.b().
     */
    public static class b<A extends f.a<? extends com.google.android.gms.common.api.g, com.google.android.gms.common.api.a.c>>
            extends xr {
        protected final A b;

        public b(int type, A operation) {
            super(type);
            this.b = operation;
        }

        @Override
        public void a(n listenerRegistrar, boolean flag) {
            listenerRegistrar.a(this.b, flag);
        }

        @Override
        public void a(x.a<?> clientRequest) {
            this.b.a(clientRequest.b());
        }

        @Override
        public void a(Status status) {
            this.b.a(status);
        }
    }

    public abstract void a(x.a<?> clientRequest) throws DeadObjectException;

    public abstract void a(n listenerRegistrar, boolean flag);

    public abstract void a(Status status);

    public xr(int type) {
        this.a = type;
    }

    /**
     * Builds a status with code 8 whose message is the exception's localized message. It adds a
     * prefix on API 15 or later, where TransactionTooLargeException exists. For example, a
     * TransactionTooLargeException with message "x" gives "TransactionTooLargeException: x", and a
     * null message appends the text "null".
     */
    private static Status b(RemoteException remoteException) {
        StringBuilder stringBuilder = new StringBuilder();
        if (PlatformVersion.isAtLeastIceCreamSandwichMR1() && (remoteException instanceof TransactionTooLargeException)) {
            stringBuilder.append("TransactionTooLargeException: ");
        }
        stringBuilder.append(remoteException.getLocalizedMessage());
        return new Status(8, stringBuilder.toString());
    }
}
