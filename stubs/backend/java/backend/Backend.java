// Stand-in for the app's server: the shared context handed to every feature area.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds the data store, sessions, files and the account helpers. The router locks on this object
 * while a handler runs.
 */
public final class Backend {

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final DataStore store;
    private final SessionStore sessions;
    private final FileStore files;
    private final Accounts accounts;
    private final VerifyCodes codes;

    Backend() {
        store = new DataStore();
        sessions = new SessionStore(store);
        files = new FileStore(store);
        accounts = new Accounts(store);
        codes = new VerifyCodes(store);
    }

    public Gson gson() {
        return gson;
    }

    public DataStore store() {
        return store;
    }

    public SessionStore sessions() {
        return sessions;
    }

    public FileStore files() {
        return files;
    }

    public Accounts accounts() {
        return accounts;
    }

    public VerifyCodes codes() {
        return codes;
    }
}
