/*
 * Wraps a Molecule in a BasicMoleculeTypeData view that keeps a reference to it, not a snapshot.
 * Every answer is recomputed from the live molecule on each call, so later edits to it show
 * through. Markush detection and representation errors are delegated to Supergraph.
 */
package beldetia.jchem.base.persister;

import beldetia.enumeration.supergraph.Supergraph;
import beldetia.struc.Molecule;

public class BasicMoleculeTypeSpecifier {

    public static BasicMoleculeTypeData getMoleculeType(Molecule molecule) {
        return new BasicMoleculeTypeData() {

            @Override
            public boolean isEmpty() {
                // Emptiness is decided by atom count alone, so a structure with a name but zero
                // atoms counts as empty.
                return molecule.getAtomCount() == 0;
            }

            @Override
            public boolean isQuery() {
                return molecule.isQuery();
            }

            @Override
            public boolean isReaction() {
                return molecule.isReaction();
            }

            @Override
            public boolean isMarkush() {
                return Supergraph.isMarkushMolecule(molecule);
            }

            @Override
            public String getErrorsInRepresentation() {
                return Supergraph.errorInSupergraphRepresentation(molecule);
            }

            @Override
            public String getName() {
                return molecule.getName();
            }
        };
    }
}
