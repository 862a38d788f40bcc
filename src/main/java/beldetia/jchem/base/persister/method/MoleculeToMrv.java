/*
 * Exports a molecule to MRV text with no format pre-checks; an IOException from the exporter
 * becomes a null result instead of being thrown.
 */
package beldetia.jchem.base.persister.method;

import beldetia.formats.MolExporter;
import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.struc.Molecule;

import java.io.IOException;
import java.util.function.Function;

class MoleculeToMrv implements Function<Molecule, PersistedMolecule> {
  @Override
  public PersistedMolecule apply(Molecule moleculeInput) {
    try {
      String mrv = MolExporter.exportToFormat(moleculeInput, "mrv");
      return new PersistedMolecule(mrv, PersistedFormatType.MRV);
    } catch (IOException e) {
      return null;
    }
  }
}
