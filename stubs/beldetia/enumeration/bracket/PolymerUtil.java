// Part of the toolkit replacement (stubs/): the polymer Sgroup kinds.
package beldetia.enumeration.bracket;

import beldetia.struc.SgroupType;

import java.util.EnumSet;
import java.util.Set;

public final class PolymerUtil {

    private PolymerUtil() {
    }

    public static Set<SgroupType> getRelevantTypes() {
        return EnumSet.of(SgroupType.SRU, SgroupType.COPOLYMER, SgroupType.MONOMER, SgroupType.MER,
                SgroupType.ANY_POLYMER, SgroupType.GRAFT, SgroupType.CROSSLINK, SgroupType.MODIFICATION);
    }
}
