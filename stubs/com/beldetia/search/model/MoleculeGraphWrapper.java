// Part of the toolkit replacement (stubs/): wraps a model structure as a ChemicalStructure.
package com.beldetia.search.model;

import beldetia.struc.Molecule;

public class MoleculeGraphWrapper implements ChemicalStructure {

    private final Molecule molecule;

    public MoleculeGraphWrapper(Molecule molecule) {
        this.molecule = molecule;
    }

    @Override
    public Molecule getMolecule() {
        return molecule;
    }
}
