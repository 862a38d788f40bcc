/*
 * Pairs the CXSMARTS writer and reader, validating each write with the checkers from
 * PersistencyCheckers.all().
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.checks.PersistencyCheckers;

public class MoleculeToCxsmartsPersistencyMethod extends ValidatingChemicalStructurePersistencyMethod {

  public MoleculeToCxsmartsPersistencyMethod() {
    super(new MoleculeToCxsmarts(), new CxsmartsToMolecule(), PersistencyCheckers.all());
  }
}
