// Stand-in for the app's server: a feature area that adds its endpoints to the router.
package backend;

/**
 * A group of endpoints for one feature (accounts, home, uploads ...). New areas are listed in
 * {@link Areas}; the core classes do not change when one is added.
 */
public interface Area {

    void register(Router router, Backend backend);
}
