// Part of the toolkit replacement (stubs/): corrections of double bond stereo data.
package beldetia.sss.search;

import beldetia.struc.MolBond;
import beldetia.struc.MolBondUtil;
import beldetia.struc.Molecule;

public final class DoubleBondStereoDataContainer {

    private DoubleBondStereoDataContainer() {
    }

    /** Drops the cis/trans of double bonds in rings of fewer than 8 atoms. */
    public static void correctSmallRingCisTrans(Molecule mol) {
        for (MolBond b : mol.bonds()) {
            int ring = MolBondUtil.smallestRingSize(b);
            if (b.getCisTrans() != 0 && ring > 0 && ring < 8) {
                b.setCisTrans(0, null, null);
            }
        }
    }
}
