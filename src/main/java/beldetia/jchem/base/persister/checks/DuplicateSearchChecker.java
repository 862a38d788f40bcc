/*
 * Decides whether two molecules are the same by running a duplicate-mode structure search, with
 * the incoming molecule as query and the persisted candidate as target. Syn/anti stereo is taken
 * into account.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.sss.search.BaseMolSearch;
import beldetia.sss.search.MolSearchOptions;
import beldetia.sss.search.SearchException;
import beldetia.struc.Molecule;

/**
 * Uses the internal substructure search routine (i.e. BaseMolSearch) to
 * verify the equality of 2 molecules.
 *
 */
public class DuplicateSearchChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        MolSearchOptions opts = new MolSearchOptions(MolSearchOptions.DUPLICATE);
        // syn/anti stereo is considered
        opts.setIgnoreSynAntiStereo(false);
        BaseMolSearch searcher = new BaseMolSearch(opts);
        searcher.setQuery(incoming);
        searcher.setTarget(persistedCandidate);
        try {
            if (searcher.isMatching()) {
                return true;
            }
            return false;
        } catch (SearchException e) {
            // A search error is printed and treated as a mismatch rather than passed to the
            // caller.
            e.printStackTrace();
            return false;
        }
    }
}
