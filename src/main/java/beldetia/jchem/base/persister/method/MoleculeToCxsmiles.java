/*
 * Writes a molecule as CXSMILES text with valence data appended, tagged with a configurable format
 * type so one class serves both the CXSMILES and 2D SMILES methods.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.marvin.io.formats.smiles.CxsmilesExport;
import beldetia.struc.Molecule;

import java.io.IOException;
import java.util.function.Function;

class MoleculeToCxsmiles implements Function<Molecule, PersistedMolecule> {

  /**
   * Options string passed to CxsmilesExport.open, for example "cxsmiles:+c".
   */
  private final String smilesExportOptions;
  private final PersistedFormatType formatType;

  MoleculeToCxsmiles(String smilesExportOptions, PersistedFormatType formatType) {
    this.smilesExportOptions = smilesExportOptions;
    this.formatType = formatType;
  }

  @Override
  public PersistedMolecule apply(Molecule moleculeInput) {
    // Empty molecules become a single space tagged with the configured format.
    if (moleculeInput.getAtomCount() == 0) {
      return new PersistedMolecule(" ", formatType);
    }
    if (!CxsmilesExport.canBeDescribedByCxsmiles(moleculeInput)) {
      return null;
    }
    try {
      CxsmilesExport exporter = new CxsmilesExport();
      exporter.open(smilesExportOptions);
      String smiles = ((String) exporter.convert(moleculeInput)).trim();
      // If ValencePropPersister reports that this text cannot carry valence data, the method
      // returns null instead of storing the text without it.
      if (ValencePropPersister.valenceDataCannotBeAdded(smiles)) {
        return null;
      }
      smiles = ValencePropPersister.addValenceData(moleculeInput, exporter, smiles);
      return new PersistedMolecule(smiles, formatType);
    } catch (IOException e) {
      return null;
    }
  }
}
