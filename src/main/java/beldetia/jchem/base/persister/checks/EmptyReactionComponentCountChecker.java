/*
 * Compares reactant and product counts when both molecules are reactions, either directly or as
 * the root of an R-group molecule. If either side is not a reaction, the check passes.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;

import java.util.Optional;

/**
 * Checks whether the reactant and product counts of a reaction match the persisted one.
 *
 */
public class EmptyReactionComponentCountChecker implements PersistencyChecker {

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        final Optional<RxnMolecule> incomingRxn = getRxnMolecule(incoming);
        final Optional<RxnMolecule> persistedCandidateRxn = getRxnMolecule(persistedCandidate);
        if (incomingRxn.isPresent() && persistedCandidateRxn.isPresent()) {
            return incomingRxn.get().getReactantCount() == persistedCandidateRxn.get().getReactantCount()
                && incomingRxn.get().getProductCount() == persistedCandidateRxn.get().getProductCount();
        }
        // Reached when at least one side is not a reaction, for example a plain molecule against a
        // reaction, so no counts are compared.
        return true;
    }

    private static Optional<RxnMolecule> getRxnMolecule(Molecule molecule) {
        if (molecule instanceof RxnMolecule) {
            return Optional.of((RxnMolecule) molecule);
        } else if (molecule instanceof RgMolecule) {
            final RgMolecule rg = (RgMolecule) molecule;
            // An R-group molecule counts as a reaction only when its root is one; any other
            // R-group molecule gives an empty result.
            if (rg.getRoot() instanceof RxnMolecule) {
                return Optional.of((RxnMolecule) rg.getRoot());
            }
        }
        return Optional.empty();
    }
}
