// Part of the toolkit replacement (stubs/): collects the atom features of a structure.
package beldetia.struc.features;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.EnumSet;
import java.util.Set;

public final class FeatureCollector {

    private FeatureCollector() {
    }

    public static FeatureCollection collectFeatures(Molecule mol) {
        Set<AtomFeature> features = EnumSet.noneOf(AtomFeature.class);
        if (mol.getDim() != 0) {
            features.add(AtomFeature.COORDINATES);
        }
        Molecule union = mol.getGraphUnion();
        for (int i = 0; i < union.getAtomCount(); i++) {
            MolAtom a = union.getAtom(i);
            add(features, a.getCharge() != 0, AtomFeature.CHARGE);
            add(features, a.getMassno() != 0, AtomFeature.ISOTOPE);
            add(features, a.getRadicalValue().getIntValue() != 0, AtomFeature.RADICAL);
            add(features, a.isPseudo(), AtomFeature.PSEUDO);
            add(features, a.getQuery() != null, AtomFeature.QUERY);
            add(features, mol.getLocalParity(i) != 0, AtomFeature.PARITY);
            add(features, a.getValenceProp() != -1, AtomFeature.VALENCE_PROPERTY);
            add(features, !a.propertyKeySet().isEmpty(), AtomFeature.ATOM_PROPERTY);
        }
        add(features, union.bonds().stream().anyMatch(b -> b.getQuery() != null), AtomFeature.QUERY);
        return new FeatureCollection(features);
    }

    public static void removeAll(FeatureCollection from, FeatureCollection what) {
        from.getAtomFeatures().removeAll(what.getAtomFeatures());
    }

    private static void add(Set<AtomFeature> features, boolean present, AtomFeature feature) {
        if (present) {
            features.add(feature);
        }
    }
}
