/*
 * Reports whether two molecules give the same order-independent sum over their atoms' valence
 * property values.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

/**
 * Checks the valence property of atoms.
 *
 */
class ValencePropertyChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return valenceValue(incoming) == valenceValue(persistedCandidate);
    }

    private static int valenceValue(Molecule mol) {
        int sum = 0;
        for (MolAtom molAtom : mol.atoms()) {
            // The offset of 10 before squaring keeps small negatives distinct: 0 gives 100, -1
            // gives 81 and 1 gives 121.
            int s = molAtom.getValenceProp() + 10;
            sum += s * s;
        }
        return sum;
    }
}
