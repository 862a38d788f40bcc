/*
 * Writes a molecule as CXSMARTS text, the writer half of the CXSMARTS persistency method; a null
 * result means this format cannot hold the molecule.
 */
package beldetia.jchem.base.persister.method;

import beldetia.formats.MolExporter;
import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.marvin.io.formats.smiles.CxsmilesExport;
import beldetia.struc.Molecule;

import java.io.IOException;
import java.util.function.Function;

class MoleculeToCxsmarts implements Function<Molecule, PersistedMolecule> {

  @Override
  public PersistedMolecule apply(Molecule moleculeInput) {
    // An empty molecule is stored as a single space rather than as an empty string.
    if (moleculeInput.getAtomCount() == 0) {
      return new PersistedMolecule(" ", PersistedFormatType.CXSMARTS);
    }
    if (!CxsmilesExport.canBeDescribedByCxsmarts(moleculeInput)) {
      return null;
    }
    try {
      String smarts = MolExporter.exportToFormat(moleculeInput, "cxsmarts");
      return new PersistedMolecule(smarts, PersistedFormatType.CXSMARTS);
    } catch (IOException e) {
      return null;
    }
  }
}
