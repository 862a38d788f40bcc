// Part of the toolkit replacement (stubs/): writes (CX)SMILES and (CX)SMARTS through CDK.
package beldetia.marvin.io.formats.smiles;

import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

import java.io.IOException;

public class CxsmilesExport {

    private String format = "cxsmiles";
    private String options = "";
    private int[] smilesAtomIndexes = new int[0];

    /**
     * @param formatAndOptions a format name (smiles, cxsmiles, smarts, cxsmarts) and options after ':'
     *                         ("+c" writes coordinates, "u" canonical)
     */
    public boolean open(String formatAndOptions) {
        String[] parts = formatAndOptions.split(":", 2);
        format = parts[0].trim().toLowerCase();
        options = parts.length > 1 ? parts[1] : "";
        return true;
    }

    public Object convert(Molecule mol) throws IOException {
        if (format.endsWith("smarts")) {
            return CdkModel.writeSmarts(mol);
        }
        int[] order = new int[mol.getAtomCount()];
        String smiles = CdkModel.writeSmiles(mol, format.startsWith("cx") ? CdkModel.cxFlavour(options)
                : CdkModel.smilesFlavour(options), order);
        smilesAtomIndexes = order;
        return smiles;
    }

    /** For each atom index of the last converted structure, its position in the SMILES. */
    public int[] getSmilesAtomIndexes() {
        return smilesAtomIndexes;
    }

    /** No query atoms or bonds, no R-group definitions. */
    public static boolean canBeDescribedByCxsmiles(Molecule mol) {
        return !mol.isQuery() && !hasRgroupDefinitions(mol);
    }

    /** A query structure without R-group definitions; ordinary structures go to CXSMILES. */
    public static boolean canBeDescribedByCxsmarts(Molecule mol) {
        return mol.isQuery() && !hasRgroupDefinitions(mol) && !mol.isReaction();
    }

    private static boolean hasRgroupDefinitions(Molecule mol) {
        return mol instanceof RgMolecule rg && rg.getRgroupCount() > 0;
    }
}
