// Part of the toolkit replacement (stubs/): text that cannot be read in the given format.
package beldetia.formats;

import java.io.IOException;

public class MolFormatException extends IOException {

    private static final long serialVersionUID = 1L;

    public MolFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
