/*
 * Reports whether two molecules have equal double-bond stereo hashes, leaving the hash computation
 * entirely to MolBondUtil.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolBondUtil;
import beldetia.struc.Molecule;

/**
 * Checks stereo parities for double bonds.
 *
 */
class DoubleBondStereoChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return MolBondUtil.calculateDoubleBondStereoHash(incoming) == MolBondUtil.calculateDoubleBondStereoHash(persistedCandidate);
    }

}
