// Part of the toolkit replacement (stubs/): a chemical structure as the search model sees it.
package com.beldetia.search.model;

import beldetia.struc.Molecule;

public interface ChemicalStructure {

    Molecule getMolecule();
}
