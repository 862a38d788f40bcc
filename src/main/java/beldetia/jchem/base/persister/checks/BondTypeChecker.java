/*
 * Compares two molecules by a bond-type count packed into one long.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;

/**
 * Bond type checker.
 *
 */
class BondTypeChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return calcBondTypeHash(incoming) == calcBondTypeHash(persistedCandidate);
    }

    private static long calcBondTypeHash(Molecule mol) {
        long hash = 0;
        for (MolBond bond : mol.bonds()) {
            // Each type owns a 5-bit slot: type 1 adds 32 and type 2 adds 1024, so each slot
            // counts the bonds of that type.
            hash += 1l << (5 * bond.getType());
        }
        return hash;
    }
}
