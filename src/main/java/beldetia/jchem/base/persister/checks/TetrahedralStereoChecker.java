/*
 * Compares two molecules by a weighted count of their atoms' local tetrahedral parities.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;

/**
 * Checks the tetrahedral stereo parities of each atom.
 *
 */
class TetrahedralStereoChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return calcTHHash(incoming) == calcTHHash(persistedCandidate);
    }

    private static int calcTHHash(Molecule mol) {
        int hash = 0;
        // The loop bound comes from the graph union, not from atoms().
        int len = mol.getGraphUnion().getAtomCount();
        for (int i = 0; i < len; i++) {
            // weight of the local parity value of the atom
            int parityWeight;
            // Parities 1 and 2 share weight 10, so swapping one for the other leaves the hash
            // unchanged, and values outside 0..3 add nothing. For example, parities 0, 1 and 3
            // give 1+10+100=111.
            switch (mol.getLocalParity(i)) {
                case 0:
                    parityWeight = 1;
                    break;
                case 1:
                case 2:
                    parityWeight = 10;
                    break;
                case 3:
                    parityWeight = 100;
                    break;
                default:
                    parityWeight = 0;
                    break;
            }
            hash += parityWeight;
        }
        return hash;
    }
}
