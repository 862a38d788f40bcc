// Part of the toolkit replacement (stubs/): which Sgroups of the given types hold each atom.
package beldetia.sss.search;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.Set;
import java.util.stream.IntStream;

public final class BracketComparator {

    private BracketComparator() {
    }

    /** For each atom (through atomMap when not null) the indices of the Sgroups of those types that hold it. */
    public static int[][] initSgroupData(Molecule mol, int[] atomMap, Set<SgroupType> types) {
        int[][] result = new int[mol.getAtomCount()][];
        for (int i = 0; i < result.length; i++) {
            MolAtom atom = mol.getAtom(atomMap == null ? i : atomMap[i]);
            result[i] = IntStream.range(0, mol.getSgroupCount())
                    .filter(s -> {
                        Sgroup sg = mol.getSgroup(s);
                        return types.contains(sg.getSgroupType()) && sg.atoms().contains(atom);
                    })
                    .toArray();
        }
        return result;
    }
}
