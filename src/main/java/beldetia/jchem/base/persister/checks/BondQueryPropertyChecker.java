/*
 * Reports whether two molecules give the same sum of their bonds' query string hash codes, so bond
 * order does not matter.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;

/**
 * Checks query property expression for bonds.
 *
 */
class BondQueryPropertyChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return calcBondQPropHash(incoming) == calcBondQPropHash(persistedCandidate);
    }

    private static long calcBondQPropHash(Molecule mol) {
        long hash = 0;
        for (MolBond bond : mol.bonds()) {
            final String querystr = bond.getQuerystr();
            // A bond without a query string adds nothing, the same as if that bond were absent.
            if (querystr != null) {
                hash += querystr.hashCode();
            }
        }
        return hash;
    }
}
