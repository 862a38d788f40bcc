package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

/**
 * Checks {@link SgroupType#DATA} SGroups.
 *
 */
class DataSgroupChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return sgroupDataHash(incoming) == sgroupDataHash(persistedCandidate);
    }

    /**
     * This method uses XOR to determine the hashcode in order to not depend on
     * the order of the Sgroups.
     *
     * @param mol molecule
     * @return hashcode
     */
    private int sgroupDataHash(Molecule mol) {
        int hash = 0;
        // Only DATA Sgroups contribute to the hash; other types leave it unchanged.
        for (Sgroup sgroup : mol.getSgroupArray()) {
            boolean isData = sgroup.getSgroupType() == SgroupType.DATA;
            if (isData) {
                // The superscript term is scaled by 3 so that an equal superscript and subscript
                // do not cancel each other out.
                hash ^= sgroup.getSuperscript().hashCode() * 3;
                hash ^= sgroup.getSubscript().hashCode();
                hash ^= sgroup.getAtomCount();
            }
        }
        return hash;
    }

}
