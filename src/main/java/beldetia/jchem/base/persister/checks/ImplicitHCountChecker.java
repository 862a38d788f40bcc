/*
 * Passes only when both molecules report equal implicit hydrogen counts; where those hydrogens sit
 * is not compared.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;

/**
 * Checks the implicit hydrogen count of molecules.
 *
 */
class ImplicitHCountChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return incoming.getImplicitHcount() == persistedCandidate.getImplicitHcount();
    }

}
