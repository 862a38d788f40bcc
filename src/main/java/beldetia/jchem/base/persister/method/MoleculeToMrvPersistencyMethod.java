/*
 * Pairs the MRV writer and reader directly, with no round-trip checks after a write.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.struc.Molecule;

public class MoleculeToMrvPersistencyMethod extends FunctionBasedPersistencyMethod<Molecule, PersistedMolecule> {
  public MoleculeToMrvPersistencyMethod() {
    super(new MoleculeToMrv(), new MrvToMolecule());
  }
}
