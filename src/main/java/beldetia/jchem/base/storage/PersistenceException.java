package beldetia.jchem.base.storage;

/**
 * Thrown when a persisted structure cannot be written or read back.
 */
public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PersistenceException(String message) {
        super(message);
    }
}
