/*
 * Reads an MRV record back into a molecule by streaming its bytes through MoleculeImporter, which
 * is closed once the first molecule is read.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.marvin.io.formats.MoleculeImporter;
import beldetia.struc.Molecule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.function.Function;

class MrvToMolecule implements Function<PersistedMolecule, Molecule> {

  @Override
  public Molecule apply(PersistedMolecule input) {
    // Non-MRV records give null; read errors become IllegalArgumentException.
    if (input.getPersistedFormat() != PersistedFormatType.MRV) {
      return null;
    }
    try (MoleculeImporter importer = new MoleculeImporter(new ByteArrayInputStream(input.getPersistedDataAsBytes()), "mrv")) {
      return importer.read();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
