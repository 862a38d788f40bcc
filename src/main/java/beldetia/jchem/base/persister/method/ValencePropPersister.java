/*
 * Stores and restores per-atom valence properties by appending an extension section to a SMILES
 * string. addValenceData writes the section. getSmiles strips it off so the plain SMILES can be
 * parsed. addValenceDataToMol then applies the section to the parsed molecule, so the stored atom
 * indexes must follow the SMILES atom order. valenceDataCannotBeAdded reports whether a string
 * already contains the section.
 */
package beldetia.jchem.base.persister.method;

import beldetia.marvin.io.formats.smiles.CxsmilesExport;
import beldetia.struc.AtomProperty;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

import java.util.List;
import java.util.stream.Collectors;

public class ValencePropPersister {

  private static final String ATOM_AND_PROP_DELIMITER = ":";
  private static final String VALENCE_PROP_MARKER = "v" + ATOM_AND_PROP_DELIMITER;
  private static final String JCHEM_EXTENDED_MARKER = "jcExt:";

  /**
   * Atom indexes are mapped through the exporter's SMILES atom order. For example, atoms 0 and 2
   * with valences 3 and 4 and orig2smi {1,0,2} append jcExt:v:1:3,2:4 directly after the SMILES.
   * Atoms whose valence property is -1 are skipped, and if every atom has -1 the string is
   * returned unchanged.
   */
  static String addValenceData(Molecule moleculeToPersist, CxsmilesExport exporter, String smiles) {
    int[] orig2smi = exporter.getSmilesAtomIndexes();
    List<MolAtom> atomsWithValence = moleculeToPersist.atoms().stream().filter(a -> a.getValenceProp() != -1).toList();
    if (!atomsWithValence.isEmpty()) {
      StringBuilder buffer = new StringBuilder(smiles);
      buffer.append(JCHEM_EXTENDED_MARKER);
      buffer.append(VALENCE_PROP_MARKER);
      String valenceData = atomsWithValence.stream()
          .map(a -> orig2smi[moleculeToPersist.indexOf(a)] + ATOM_AND_PROP_DELIMITER + a.getValenceProp())
          .collect(Collectors.joining(","));
      buffer.append(valenceData);
      smiles = buffer.toString();
    }
    return smiles;
  }

  public static String getSmiles(String valenceExtendedSmiles) {
    if (!valenceExtendedSmiles.contains(JCHEM_EXTENDED_MARKER)) {
      return valenceExtendedSmiles;
    }
    // Everything from the first marker onward is dropped.
    return valenceExtendedSmiles.split(JCHEM_EXTENDED_MARKER)[0];
  }

  public static void addValenceDataToMol(RgMolecule result, String valenceExtendedSmiles) {
    if (!valenceExtendedSmiles.contains(JCHEM_EXTENDED_MARKER)) {
      return;
    }
    String[] jchemExtensionSplit = valenceExtendedSmiles.split(JCHEM_EXTENDED_MARKER);
    String[] valencePropSplit = jchemExtensionSplit[1].split(VALENCE_PROP_MARKER);
    // If there is no v: section after the marker, the molecule is left untouched.
    if (valencePropSplit.length < 2) {
      return;
    }
    String[] atomsWithProps = valencePropSplit[1].split(",");
    for (String atomWithProp : atomsWithProps) {
      String[] atomAndProp = atomWithProp.split(ATOM_AND_PROP_DELIMITER);
      // Each entry has the form index:valence, with the index in SMILES atom order; a non-numeric
      // part makes Integer.parseInt throw NumberFormatException.
      MolAtom atom = result.getAtom(Integer.parseInt(atomAndProp[0]));
      int valence = Integer.parseInt(atomAndProp[1]);
      atom.setValenceProp(valence);
      // The radical value is shifted by the difference between the stored valence and the atom's
      // current valence. For example, stored valence 3, getValence 2 and radical value 0 look up
      // value 1. A value with no matching Radical falls back to NO_RADICAL.
      AtomProperty.Radical radicalValue = AtomProperty.Radical.forIntValue(valence - atom.getValence() + atom.getRadicalValue().getIntValue());
      atom.setRadicalValue(radicalValue != null ? radicalValue : AtomProperty.Radical.NO_RADICAL);
    }
  }

  public static boolean valenceDataCannotBeAdded(String smiles) {
    return smiles.contains(JCHEM_EXTENDED_MARKER);
  }

}
