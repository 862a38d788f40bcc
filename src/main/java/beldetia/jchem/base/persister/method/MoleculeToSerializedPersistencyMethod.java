/*
 * Pairs the serialized-bytes writer and reader, checking each written record with the checkers
 * from PersistencyCheckers.all().
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.checks.PersistencyCheckers;

public class MoleculeToSerializedPersistencyMethod extends ValidatingChemicalStructurePersistencyMethod {

  public MoleculeToSerializedPersistencyMethod() {
    super(new MoleculeToSerialized(), new SerializedToMolecule(), PersistencyCheckers.all());
  }

}
