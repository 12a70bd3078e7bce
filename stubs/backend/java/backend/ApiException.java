// Stand-in for the app's server: a refusal that handlers throw; the router turns it into an error envelope.
package backend;

/**
 * Thrown by a handler to answer with a non-2000 code and a message instead of data.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
