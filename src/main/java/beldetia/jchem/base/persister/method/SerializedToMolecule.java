/*
 * Turns a SERIALIZED record back into a molecule by Huffman-decoding its bytes with the writer's
 * ENCODER and then deserializing them.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.struc.Molecule;

import com.beldetia.util.serialization.MoleculeSerializer;

import java.util.function.Function;

public class SerializedToMolecule implements Function<PersistedMolecule, Molecule> {

  @Override
  public Molecule apply(PersistedMolecule input) {
    // Other formats give null; unlike the text readers, this reader wraps no exception.
    if (input.getPersistedFormat() != PersistedFormatType.SERIALIZED) {
      return null;
    }
    byte[] zippedMol = input.getPersistedDataAsBytes();
    byte[] serializedMol = MoleculeToSerialized.ENCODER.decode(zippedMol);
    return MoleculeSerializer.readMol(serializedMol);
  }
}
