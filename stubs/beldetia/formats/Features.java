// Part of the toolkit replacement (stubs/): what each format holds.
package beldetia.formats;

import beldetia.struc.features.AtomFeature;
import beldetia.struc.features.FeatureCollection;

import java.util.EnumSet;

public final class Features {

    private Features() {
    }

    public static FeatureCollection getFormatFeatures(MFileFormat format) {
        EnumSet<AtomFeature> features = EnumSet.of(AtomFeature.CHARGE, AtomFeature.ISOTOPE, AtomFeature.RADICAL,
                AtomFeature.PSEUDO, AtomFeature.PARITY);
        if (format == MFileFormat.CXSMILES) {
            features.add(AtomFeature.COORDINATES);
        } else {
            features.add(AtomFeature.QUERY);
        }
        return new FeatureCollection(features);
    }
}
