package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: a framework fragment whose loader manager takes
 * the support loader callbacks.
 */
public class Fragment extends android.app.Fragment {

    /**
     * A new wrapper on each call; the library's Fragment returns the same loader manager each
     * time.
     */
    @Override
    public LoaderManager getLoaderManager() {
        return new LoaderManager(super.getLoaderManager());
    }
}
