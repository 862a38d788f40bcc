package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

/**
 * Checks the properties set on the atoms of the molecule.
 *
 */
class AtomPropertyChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        // Only the two hash sums are compared, so the result does not depend on atom order or key
        // order.
        return atomPropertyHash(incoming) == atomPropertyHash(persistedCandidate);
    }

    /**
     * If XOR (^) is used directly the result of hashcodes where the hashcode
     * of the property is the same gets cancelled out. (e.g. setProperty(key, null);
     * So for each property a hashcode is engineered uniquely per key so for
     * non equal molecules if their hash value is calculated the earlier mentioned
     * cancelation will not occur.
     *
     * @param mol molecule
     * @return hash of the atom properties
     */
    private static int atomPropertyHash(Molecule mol) {
        int hash = 0;
        for (final MolAtom atom : mol.atoms()) {
            for (final String key : atom.propertyKeySet()) {
                final Object value = atom.getProperty(key);
                if (value != null) {
                    hash += key.hashCode() ^ value.hashCode();
                } else {
                    // A null value is mixed with a fixed constant instead, so a key set to null
                    // still adds a term that depends on the key.
                    hash += key.hashCode() ^ 0xdeadbeef;
                }
            }
        }
        return hash;
    }
}
