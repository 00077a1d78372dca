package android.support.v4.b;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

/** Stand-in for the support library's LoaderManager: restarts the fragment's framework loaders. */
public class z {

    private final LoaderManager manager;

    z(LoaderManager manager) {
        this.manager = manager;
    }

    public <D> void a(int id, Bundle args, final a<D> callbacks) {
        manager.restartLoader(id, args, new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.a(id, args);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.a((android.support.v4.c.m<D>) loader, data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.a((android.support.v4.c.m<D>) loader);
            }
        });
    }

    /** The loader callbacks: create, finished, reset. */
    public interface a<D> {
        android.support.v4.c.m<D> a(int id, Bundle args);

        void a(android.support.v4.c.m<D> loader, D data);

        void a(android.support.v4.c.m<D> loader);
    }
}
