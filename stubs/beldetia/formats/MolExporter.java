// Part of the toolkit replacement (stubs/): writes a structure as text in a named format.
package beldetia.formats;

import beldetia.marvin.io.formats.mrv.MrvWriter;
import beldetia.marvin.io.formats.smiles.CxsmilesExport;
import beldetia.struc.Molecule;

import java.io.IOException;

public final class MolExporter {

    private MolExporter() {
    }

    /** @param format smiles, cxsmiles, smarts, cxsmarts or mrv, options after ':' */
    public static String exportToFormat(Molecule mol, String format) throws IOException {
        if (format.split(":", 2)[0].trim().equalsIgnoreCase("mrv")) {
            return MrvWriter.write(mol);
        }
        CxsmilesExport exporter = new CxsmilesExport();
        exporter.open(format);
        return (String) exporter.convert(mol);
    }
}
