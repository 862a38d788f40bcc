/*
 * Reports whether two molecules give the same sum of R-group logic values and logic range hash
 * codes.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

/**
 * Checks rlogic and rlogic range of R-groups.
 *
 */
class RlogicChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return rlogicHash(incoming) == rlogicHash(persistedCandidate);
    }

    private static long rlogicHash(Molecule importMol) {
        if (importMol instanceof RgMolecule) {
            RgMolecule rgMol = (RgMolecule) importMol;
            long hash = 0;
            int rgroupCount = rgMol.getRgroupCount();
            for (int rgInd = 0; rgInd < rgroupCount; rgInd++) {
                hash += rgMol.getRlogic(rgInd);
                hash += rgMol.getRlogicRange(rgInd).hashCode();
            }
            return hash;
        }
        // Any molecule that is not an RgMolecule scores 0, as does an RgMolecule with no R-groups,
        // so two such molecules always pass.
        return 0;
    }
}
