// Part of the toolkit replacement (stubs/): the atom features that the collector tells apart.
package beldetia.struc.features;

public enum AtomFeature {
    COORDINATES, CHARGE, ISOTOPE, RADICAL, PSEUDO, QUERY, PARITY, VALENCE_PROPERTY, ATOM_PROPERTY
}
