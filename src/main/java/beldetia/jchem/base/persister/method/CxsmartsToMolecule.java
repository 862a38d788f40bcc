/*
 * Reads a persisted CXSMARTS record back into a molecule, serving as the reader half of the
 * CXSMARTS persistency method alongside MoleculeToCxsmarts.
 */
package beldetia.jchem.base.persister.method;

import beldetia.formats.MolFormatException;
import beldetia.formats.MolImporter;
import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.struc.Molecule;

import java.util.function.Function;

class CxsmartsToMolecule implements Function<PersistedMolecule, Molecule> {

  @Override
  public Molecule apply(PersistedMolecule input) {
    // Records of any other format give null; a parse error becomes IllegalArgumentException.
    if (input.getPersistedFormat() != PersistedFormatType.CXSMARTS) {
      return null;
    }
    try {
      return MolImporter.importMol(input.getPersistedData(), "cxsmarts:c");
    } catch (MolFormatException e) {
      throw new IllegalArgumentException(e);
    }
  }

}
