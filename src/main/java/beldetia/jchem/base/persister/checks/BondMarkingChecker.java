package beldetia.jchem.base.persister.checks;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;

/**
 * Generalized bond flag marking checker.
 *
 */
public class BondMarkingChecker implements PersistencyChecker {

    final int checkedFlag;

    /**
     * Constructor.
     *
     * @param checkedFlag bond flag to check
     */
    public BondMarkingChecker(int checkedFlag) {
        this.checkedFlag = checkedFlag;
    }

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return getNumOfMarkedBonds(incoming) == getNumOfMarkedBonds(persistedCandidate);
    }

    /**
     * The number of bonds which are marked with this checker's bond flag.
     *
     * @param molecule molecule
     * @return number of marked bonds
     */
    private int getNumOfMarkedBonds(Molecule molecule) {
        int markedBonds = 0;
        for (MolBond bond : molecule.bonds()) {
            if ((bond.getFlags() & checkedFlag) != 0) {
                markedBonds++;
            }
        }
        return markedBonds;
    }
}
