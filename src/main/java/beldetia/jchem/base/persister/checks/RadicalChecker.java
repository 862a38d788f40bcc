/*
 * Reports whether two molecules give the same sum of their atoms' radical value hash codes.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

/**
 * Checks radical value of atoms.
 *
 */
class RadicalChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return radicalValue(incoming) == radicalValue(persistedCandidate);
    }

    private static int radicalValue(Molecule mol) {
        int sum = 0;
        for (final MolAtom molAtom : mol.atoms()) {
            // Summing makes the result independent of atom order.
            sum += molAtom.getRadicalValue().hashCode();
        }
        return sum;
    }
}
