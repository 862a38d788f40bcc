/*
 * Persists molecules as SMILES tagged SMILES_2D, exporting with the "cxsmiles:+c" options, reading
 * back with the shared CXSMILES reader, and checking writes with PersistencyCheckers.all().
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.checks.PersistencyCheckers;

public class MoleculeTo2DSmilesPersistencyMethod extends ValidatingChemicalStructurePersistencyMethod {

  public MoleculeTo2DSmilesPersistencyMethod() {
    super(new MoleculeToCxsmiles("cxsmiles:+c", PersistedFormatType.SMILES_2D), new CxsmilesToMolecule(), PersistencyCheckers.all());
  }
}
