// Part of the toolkit replacement (stubs/): a set of structure features.
package beldetia.struc.features;

import java.util.EnumSet;
import java.util.Set;

public class FeatureCollection {

    private final Set<AtomFeature> atomFeatures;

    public FeatureCollection(Set<AtomFeature> atomFeatures) {
        this.atomFeatures = atomFeatures.isEmpty() ? EnumSet.noneOf(AtomFeature.class) : EnumSet.copyOf(atomFeatures);
    }

    public FeatureCollection(FeatureCollection other) {
        this(other.atomFeatures);
    }

    public Set<AtomFeature> getAtomFeatures() {
        return atomFeatures;
    }

    public boolean isEmpty() {
        return atomFeatures.isEmpty();
    }
}
