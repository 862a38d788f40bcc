// Part of the toolkit replacement (stubs/): bond helpers of the model.
package beldetia.struc;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class MolBondUtil {

    private MolBondUtil() {
    }

    /** Counts double bonds by stereo kind: specified cis/trans, and either; independent of atom order. */
    public static long calculateDoubleBondStereoHash(Molecule mol) {
        long specified = 0, either = 0;
        for (MolBond b : mol.bonds()) {
            if (b.getCisTrans() == MolBond.CTEITHER) {
                either++;
            } else if (b.getCisTrans() != 0) {
                specified++;
            }
        }
        return specified + (either << 32);
    }

    /** The central atom of an allene: two double bonds. */
    public static boolean isAlleneCentre(MolAtom atom) {
        return atom.getBondCount() == 2 && atom.getBond(0).getType() == 2 && atom.getBond(1).getType() == 2;
    }

    /** Atoms in the smallest ring through the bond, 0 when it is in no ring. */
    public static int smallestRingSize(MolBond bond) {
        Map<MolAtom, Integer> dist = new HashMap<>();
        ArrayDeque<MolAtom> queue = new ArrayDeque<>();
        dist.put(bond.getAtom1(), 0);
        queue.add(bond.getAtom1());
        while (!queue.isEmpty()) {
            MolAtom a = queue.poll();
            for (int i = 0; i < a.getBondCount(); i++) {
                MolBond b = a.getBond(i);
                MolAtom n = b.getOtherAtom(a);
                if (b == bond || dist.containsKey(n)) {
                    continue;
                }
                if (n == bond.getAtom2()) {
                    return dist.get(a) + 2;
                }
                dist.put(n, dist.get(a) + 1);
                queue.add(n);
            }
        }
        return 0;
    }
}
