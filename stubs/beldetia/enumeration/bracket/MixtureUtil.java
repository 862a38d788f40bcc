// Part of the toolkit replacement (stubs/): the mixture Sgroup kinds.
package beldetia.enumeration.bracket;

import beldetia.struc.SgroupType;

import java.util.EnumSet;
import java.util.Set;

public final class MixtureUtil {

    private MixtureUtil() {
    }

    public static Set<SgroupType> getRelevantTypes() {
        return EnumSet.of(SgroupType.MIXTURE, SgroupType.COMPONENT, SgroupType.FORMULATION);
    }
}
