// Part of the toolkit replacement (stubs/): reads a structure from text in a named format.
package beldetia.formats;

import beldetia.marvin.io.formats.mrv.MrvReader;
import beldetia.marvin.io.formats.smiles.CxsmilesImport;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;

import java.io.IOException;

public final class MolImporter {

    private MolImporter() {
    }

    /**
     * @param text   the structure
     * @param format smiles, cxsmiles, smarts, cxsmarts or mrv, options after ':'
     */
    public static Molecule importMol(String text, String format) throws MolFormatException {
        String name = format.split(":", 2)[0].trim().toLowerCase();
        try {
            Molecule mol;
            switch (name) {
                case "smiles", "cxsmiles", "smarts", "cxsmarts" -> {
                    boolean reaction = name.endsWith("smiles") && CxsmilesImport.isReactionSmiles(text);
                    mol = reaction ? new RxnMolecule() : new Molecule();
                    CxsmilesImport importer = new CxsmilesImport();
                    importer.setOptions(format);
                    importer.readMol(text, mol);
                }
                case "mrv" -> mol = MrvReader.read(text);
                default -> throw new IOException("Unknown format: " + format);
            }
            mol.setInputFormat(name);
            return mol;
        } catch (MolFormatException e) {
            throw e;
        } catch (IOException e) {
            throw new MolFormatException(e.getMessage(), e);
        }
    }
}
