// Part of the toolkit replacement (stubs/): reads one structure of a given format from a stream.
package beldetia.marvin.io.formats;

import beldetia.formats.MolImporter;
import beldetia.struc.Molecule;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MoleculeImporter implements AutoCloseable {

    private final InputStream in;
    private final String format;

    public MoleculeImporter(InputStream in, String format) {
        this.in = in;
        this.format = format;
    }

    public Molecule read() throws IOException {
        return MolImporter.importMol(new String(in.readAllBytes(), StandardCharsets.UTF_8), format);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
