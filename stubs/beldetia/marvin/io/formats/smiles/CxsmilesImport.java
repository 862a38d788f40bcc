// Part of the toolkit replacement (stubs/): reads (CX)SMILES, reaction SMILES and (CX)SMARTS through CDK.
package beldetia.marvin.io.formats.smiles;

import beldetia.struc.Molecule;

import java.io.IOException;

public class CxsmilesImport {

    private boolean smarts;

    /** Reader options; a leading "smarts" or "cxsmarts" reads SMARTS. */
    public void setOptions(String options) {
        smarts = options != null && options.toLowerCase().matches("(cx)?smarts.*");
    }

    /** Kept for the callers; CDK leaves aromatic bonds of small rings as they are read. */
    public void setFixSmallRingCISAromBond(boolean fix) {
    }

    /** True when the SMILES part of the text (before any CX extension) is a reaction. */
    public static boolean isReactionSmiles(String text) {
        return text.trim().split("\\s", 2)[0].contains(">");
    }

    /** Reads the text into the target; atoms keep their order in the text, " " is the empty structure. */
    public void readMol(String text, Molecule target) throws IOException {
        if (smarts) {
            CdkModel.readSmarts(text, target);
        } else {
            CdkModel.readSmiles(text, target);
        }
    }
}
