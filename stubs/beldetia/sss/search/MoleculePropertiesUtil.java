// Part of the toolkit replacement (stubs/): tells the Daylight formats apart.
package beldetia.sss.search;

import java.util.Set;

public final class MoleculePropertiesUtil {

    private static final Set<String> DAYLIGHT_FORMATS = Set.of("smiles", "cxsmiles", "smarts", "cxsmarts");

    private MoleculePropertiesUtil() {
    }

    /** smiles, cxsmiles, smarts, cxsmarts, options ignored; false for null. */
    public static boolean isDaylightFormat(String format) {
        return format != null && DAYLIGHT_FORMATS.contains(format.split(":", 2)[0].trim().toLowerCase());
    }
}
