// Part of the toolkit replacement (stubs/): a search that could not run.
package beldetia.sss.search;

public class SearchException extends Exception {

    private static final long serialVersionUID = 1L;

    public SearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
