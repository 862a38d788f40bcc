/*
 * Reports whether two molecules give the same order-independent sum over their atoms' query
 * aromaticity values.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

/**
 * Checks aromaticity query property of atoms.
 *
 */
class AromaticityQueryPropertyChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return aromValue(incoming) == aromValue(persistedCandidate);
    }

    private static int aromValue(Molecule mol) {
        int sum = 0;
        for (MolAtom molAtom : mol.atoms()) {
            // Offset by 10 before squaring so that -1 and 1 differ: they give 81 and 121.
            int s = molAtom.getQueryAromaticity() + 10;
            sum += s * s;
        }
        return sum;
    }
}
