/*
 * Persists molecules as CXSMILES using plain "cxsmiles" export options, the shared CXSMILES
 * reader, and the checkers from PersistencyCheckers.all() to validate each write.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.checks.PersistencyCheckers;

public class MoleculeToCxSmilesPersistencyMethod extends ValidatingChemicalStructurePersistencyMethod {
  public MoleculeToCxSmilesPersistencyMethod() {
    super(new MoleculeToCxsmiles("cxsmiles", PersistedFormatType.CXSMILES), new CxsmilesToMolecule(), PersistencyCheckers.all());
  }

}
