/*
 * Rebuilds a molecule from persisted CXSMILES or 2D SMILES text. The SMILES part is parsed into a
 * fresh RgMolecule, and then the valence data stored with that text is applied to the result by
 * ValencePropPersister.
 */
package beldetia.jchem.base.persister.method;

import beldetia.core.calculations.valencecheck.ValenceCheckOptions;
import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.marvin.io.formats.smiles.CxsmilesImport;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

import java.io.IOException;
import java.util.function.Function;

class CxsmilesToMolecule implements Function<PersistedMolecule, Molecule> {

  @Override
  public Molecule apply(PersistedMolecule input) {
    // Both SMILES-based formats share this reader; any other format gives null.
    if (input.getPersistedFormat() != PersistedFormatType.CXSMILES && input.getPersistedFormat() != PersistedFormatType.SMILES_2D) {
      return null;
    }
    RgMolecule result = new RgMolecule();
    result.setValenceCheckOptions(ValenceCheckOptions.DEFAULT);
    try {
      String persistedData = input.getPersistedData();
      CxsmilesImport cxsmilesImport = new CxsmilesImport();
      // Small-ring cis aromatic bonds are kept as read, not fixed up during import.
      cxsmilesImport.setFixSmallRingCISAromBond(false);
      cxsmilesImport.readMol(ValencePropPersister.getSmiles(persistedData), result);
      ValencePropPersister.addValenceDataToMol(result, persistedData);
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
    return result;
  }

}
