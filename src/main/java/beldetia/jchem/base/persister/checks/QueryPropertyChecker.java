/*
 * Reports whether two molecules give the same combined hash of the query property names on their
 * atoms, regardless of atom order.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Set;

/**
 * Checks list of query properties of atoms.
 *
 */
class QueryPropertyChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return qpropHash(incoming) == qpropHash(persistedCandidate);
    }

    private static int qpropHash(Molecule mol) {
        int hash = 0;
        int count = 0; // additional sum to compensate xor-s cancellation effect
        for (final MolAtom molAtom : mol.atoms()) {
            Set<String> nameSet = molAtom.getQPropNameSet();
            if (nameSet != null) {
                for (final String string : nameSet) {
                    hash ^= string.hashCode();
                    count += string.hashCode();
                }
            }
        }
        // XOR alone cancels a name that appears twice: the same name on two atoms XORs to 0, while
        // the sum still holds twice its hash.
        return hash + count;
    }
}
