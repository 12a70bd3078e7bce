// Stand-in for the app's server: one endpoint's work, registered on the Router under a path.
package backend;

/**
 * Turns one request into one reply. Runs while the router holds the backend lock, so a handler
 * may read and change the data store without further locking.
 */
public interface Handler {

    Reply handle(Request req) throws Exception;
}
