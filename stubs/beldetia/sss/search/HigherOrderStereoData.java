// Part of the toolkit replacement (stubs/): perceives allene and large-ring cis/trans stereo; no bicyclo stereo.
package beldetia.sss.search;

import beldetia.struc.CIPStereoDescriptorIface.CIPValue.AxialStereoValue;
import beldetia.struc.CIPStereoDescriptorIface.CIPValue.CisTransStereoValue;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MolBondUtil;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

public final class HigherOrderStereoData {

    private HigherOrderStereoData() {
    }

    /** Records by atom: AXIAL for allene centres, CIS_TRANS for double bonds in rings of 8 or more atoms. */
    @SuppressWarnings("unchecked")
    public static List<HigherOrderStereoRecord>[] calculateAlleneAxialRecords(Molecule mol, SearchOptions options) {
        List<HigherOrderStereoRecord>[] records = new List[mol.getAtomCount()];
        for (int i = 0; i < records.length; i++) {
            records[i] = new ArrayList<>();
            MolAtom atom = mol.getAtom(i);
            if (!options.isIgnoreAxialStereo() && MolBondUtil.isAlleneCentre(atom)) {
                int parity = mol.getLocalParity(i);
                if (parity != 0) {
                    records[i].add(new HigherOrderStereoRecord(HigherOrderStereoType.AXIAL,
                            parity == 1 ? AxialStereoValue.ODD : parity == 2 ? AxialStereoValue.EVEN : AxialStereoValue.WIGGLY));
                }
            }
        }
        if (!options.isIgnoreCumuleneOrRingCisTransStereo()) {
            for (MolBond b : mol.bonds()) {
                int ct = b.getCisTrans();
                if ((ct == MolBond.CIS || ct == MolBond.TRANS) && MolBondUtil.smallestRingSize(b) >= 8) {
                    records[mol.indexOf(b.getAtom1())].add(new HigherOrderStereoRecord(HigherOrderStereoType.CIS_TRANS,
                            ct == MolBond.CIS ? CisTransStereoValue.CIS : CisTransStereoValue.TRANS));
                }
            }
        }
        return records;
    }

    /** Adds BICYCLO records; the stand-in perceives none. */
    public static void calculateBicycloRecords(Molecule mol, SearchOptions options, List<HigherOrderStereoRecord>[] records) {
    }
}
