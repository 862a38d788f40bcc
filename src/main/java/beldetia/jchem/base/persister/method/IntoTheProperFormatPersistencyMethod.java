/*
 * Converts molecules to and from a persisted string by choosing among CXSMILES, CXSMARTS and a
 * CXSMILES variant tagged SMILES_2D. The Writer tries these in that order. It compares the
 * structure features the molecule uses with those each format supports, and returns null when none
 * fits. The Reader dispatches on the stored format tag and rebuilds a molecule with the matching
 * importer. Both functions are handed to the parent constructor together with an empty list.
 */
package beldetia.jchem.base.persister.method;

import beldetia.core.calculations.valencecheck.ValenceCheckOptions;
import beldetia.formats.Features;
import beldetia.formats.MFileFormat;
import beldetia.formats.MolExporter;
import beldetia.formats.MolFormatException;
import beldetia.formats.MolImporter;
import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.marvin.io.formats.smiles.CxsmilesExport;
import beldetia.marvin.io.formats.smiles.CxsmilesImport;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.features.AtomFeature;
import beldetia.struc.features.FeatureCollection;
import beldetia.struc.features.FeatureCollector;

import java.io.IOException;
import java.util.List;
import java.util.function.Function;

public class IntoTheProperFormatPersistencyMethod extends ValidatingChemicalStructurePersistencyMethod {
  public IntoTheProperFormatPersistencyMethod() {
    super(new Writer(), new Reader(), List.of());
  }

  private static class Writer implements Function<Molecule, PersistedMolecule> {
    private static final FeatureCollection CXSMILES_FEATURES = Features.getFormatFeatures(MFileFormat.CXSMILES);
    private static final FeatureCollection CXSMARTS_FEATURES = Features.getFormatFeatures(MFileFormat.CXSMARTS);

    @Override
    public PersistedMolecule apply(Molecule mol) {
      // An atom-less molecule is stored as a single-space CXSMILES string instead of being
      // exported.
      if (mol.getAtomCount() == 0) {
        return new PersistedMolecule(" ", PersistedFormatType.CXSMILES);
      }
      FeatureCollection allFeatures = FeatureCollector.collectFeatures(mol);
      boolean withCoordinates = allFeatures.getAtomFeatures().contains(AtomFeature.COORDINATES);
      // The copy lets the CXSMILES-supported features be removed without disturbing allFeatures,
      // which the CXSMARTS check below still needs whole.
      FeatureCollection notSupportedFeatures = new FeatureCollection(allFeatures);
      FeatureCollector.removeAll(notSupportedFeatures, CXSMILES_FEATURES);
      boolean isCxSmilesCompatible = notSupportedFeatures.isEmpty() && CxsmilesExport.canBeDescribedByCxsmiles(mol);
      try {
        boolean smilesToBeTried = trySmiles(mol);
        // Plain CXSMILES is used only when every feature is supported and there are no
        // coordinates. A compatible molecule with coordinates falls through, to CXSMARTS if that
        // fits and otherwise to the SMILES_2D export.
        if (isCxSmilesCompatible && !withCoordinates && smilesToBeTried) {
          String stringRepresentation = MolExporter.exportToFormat(mol, "cxsmiles");
          return new PersistedMolecule(stringRepresentation, PersistedFormatType.CXSMILES);
        }

        boolean smartsToBeTried = trySmarts(mol);
        // This mutates allFeatures in place, so whatever remains is unsupported by CXSMARTS;
        // withCoordinates had to be read before this step.
        FeatureCollector.removeAll(allFeatures, CXSMARTS_FEATURES);
        boolean isCxSmartsCompatible = allFeatures.isEmpty() && CxsmilesExport.canBeDescribedByCxsmarts(mol);
        // CXSMARTS also requires that trySmarts finds no pseudo atom carrying an aromatic-type
        // bond.
        if (isCxSmartsCompatible && smartsToBeTried) {
          String stringRepresentation = MolExporter.exportToFormat(mol, "cxsmarts");
          return new PersistedMolecule(stringRepresentation, PersistedFormatType.CXSMARTS);
        }

        // Since trySmiles returns true, a CXSMILES-compatible molecule gets this far only if it
        // has coordinates. Any other molecule fits no format, and null is returned.
        if (!isCxSmilesCompatible) {
          return null;
        }
        // The +c export option is mirrored by the c option the Reader uses when importing
        // SMILES_2D data.
        String stringRepresentation = MolExporter.exportToFormat(mol, "cxsmiles:+c");
        return new PersistedMolecule(stringRepresentation, PersistedFormatType.SMILES_2D);
      } catch (IOException ioe) {
        // Export failures are rethrown unchecked because Function.apply cannot declare
        // IOException.
        throw new RuntimeException(ioe);
      }
    }

    private boolean trySmiles(Molecule mol) {
      return true;
    }

    /**
     * Returns false as soon as any pseudo atom has at least one bond counted by getWrongBondCount,
     * which vetoes CXSMARTS for the whole molecule.
     */
    private boolean trySmarts(Molecule mol) {
      for (int i = 0; i < mol.getAtomCount(); i++) {
        MolAtom atom = mol.getAtom(i);
        if (atom.isPseudo() && getWrongBondCount(atom) >= 1) {
          return false;
        }
      }
      return true;
    }

    /**
     * Counts only single-or-aromatic, double-or-aromatic and aromatic bonds. For example, a pseudo
     * atom with one aromatic bond and one plain single bond gives 1.
     */
    private int getWrongBondCount(MolAtom atom) {
      int count = 0;
      for (int j = 0; j < atom.getBondCount(); j++) {
        int type = atom.getBond(j).getType();
        if (type == MolBond.SINGLE_OR_AROMATIC
            || type == MolBond.DOUBLE_OR_AROMATIC
            || type == MolBond.AROMATIC) {
          ++count;
        }
      }
      return count;
    }
  }

  private static class Reader implements Function<PersistedMolecule, Molecule> {

    @Override
    public Molecule apply(PersistedMolecule input) {
      // CXSMILES and SMILES_2D are both read by the same CXSMILES importer with the c option, into
      // an RgMolecule that uses default valence checking.
      if (input.getPersistedFormat() == PersistedFormatType.CXSMILES || input.getPersistedFormat() == PersistedFormatType.SMILES_2D) {
        RgMolecule result = new RgMolecule();
        result.setValenceCheckOptions(ValenceCheckOptions.DEFAULT);
        CxsmilesImport cxsmilesImport = new CxsmilesImport();
        cxsmilesImport.setOptions("c");
        try {
          cxsmilesImport.readMol(input.getPersistedData(), result);
        } catch (IOException e) {
          // Parse failures are reported as IllegalArgumentException, treating the stored string as
          // bad input.
          throw new IllegalArgumentException(e);
        }
        return result;
      } else if (input.getPersistedFormat() == PersistedFormatType.CXSMARTS) {
        try {
          return MolImporter.importMol(input.getPersistedData(), "cxsmarts:c");
        } catch (MolFormatException e) {
          throw new IllegalArgumentException(e);
        }
      }
      // Any other format tag yields null.
      return null;
    }
  }
}
