/*
 * Writes a molecule as Huffman-encoded bytes produced by MoleculeSerializer. It returns null for
 * molecules with data S-groups or query features, for any failure, and for output over 7.5 bytes
 * per bond. Serialization works on a stripped clone whose atoms may be reordered, and
 * SerializedToMolecule decodes the result with the same ENCODER.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.sss.search.AtomRearranger;
import beldetia.sss.search.DoubleBondStereoDataContainer;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.util.huffman.HuffmanEncoder;
import beldetia.util.huffman.HuffmanTree;
import beldetia.util.huffman.SerializedFrequencyTable;

import com.beldetia.util.serialization.MoleculeSerializer;

import java.util.function.Function;
import java.util.stream.IntStream;

public class MoleculeToSerialized implements Function<Molecule, PersistedMolecule> {

  /**
   * Also used by SerializedToMolecule for decoding.
   */
  static final HuffmanEncoder ENCODER = new HuffmanEncoder(
      HuffmanTree.createWithPseudoEofFromFrequencyTable(SerializedFrequencyTable.INSTANCE));
  static final boolean USE_ENCODER = true;

  @Override
  public PersistedMolecule apply(Molecule mol) {
    if (hasDataSgroup(mol) || mol.isQuery()) {
      return null;
    }
    mol = transformMolToHaveSmallerSerializedFormat(mol);
    // Applied to the clone returned above, not to the caller's molecule.
    DoubleBondStereoDataContainer.correctSmallRingCisTrans(mol);
    try {
      byte[] serializedMol = MoleculeSerializer.writeMol(mol);
      byte[] zippedMol = ENCODER.encode(serializedMol);
      // Size cap: a molecule with 10 bonds is refused above 75 encoded bytes, and with no bonds
      // any output longer than zero bytes is refused.
      if (zippedMol.length > mol.getBondCount() * 7.5) {
        return null;
      }
      return new PersistedMolecule(zippedMol, PersistedFormatType.SERIALIZED);
    } catch (Exception e) {
      return null;
    }
  }

  private static boolean hasDataSgroup(Molecule mol) {
    for (Sgroup sg : mol.getSgroupArray()) {
      if (sg instanceof DataSgroup) {
        return true;
      }
    }
    return false;
  }

  private Molecule transformMolToHaveSmallerSerializedFormat(Molecule mol) {
    int origDim = mol.getDim();
    Molecule molClone = mol.clone();
    molClone.setDim(0);
    molClone.setName(null);
    molClone.clearProperties();
    molClone.clearObjects();
    boolean molHasParity = IntStream.range(0, molClone.getAtomCount()).anyMatch(atomInd -> molClone.getLocalParity(atomInd) != 0);
    // Atoms are rearranged only when the original had coordinates, and the step is skipped for
    // molecules with over 100 atoms and a nonzero local parity; for example, 120 atoms with parity
    // keep their original order.
    boolean rearrangeIsExcessive = molClone.getAtomCount() > 100 && molHasParity;
    boolean rearrangePerformed = origDim != 0 && !rearrangeIsExcessive;
    return rearrangePerformed ? new AtomRearranger(molClone).getRearrangedMolecule() : molClone;
  }

}
