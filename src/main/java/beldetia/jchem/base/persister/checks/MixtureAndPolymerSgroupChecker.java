/*
 * Compares two molecules by a sum over their mixture and polymer Sgroups, where each term is built
 * from the Sgroup's type, its child count and its parent's type. The static block collects the
 * Sgroup types of interest once. bracketHash passes these types to BracketComparator, which picks
 * the Sgroups that are visited.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.common.util.EnumTools;
import beldetia.enumeration.bracket.MixtureUtil;
import beldetia.enumeration.bracket.PolymerUtil;
import beldetia.sss.search.BracketComparator;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.Set;

/**
 * Checks polymer and mixture Sgroups.
 *
 */
class MixtureAndPolymerSgroupChecker implements PersistencyChecker {

    private static final Set<SgroupType> neededTypes;
    private static final int SGROUP_TYPE_COUNT = SgroupType.values().length;

    static {
        EnumTools.SetBuilder<SgroupType> builder = EnumTools.setBuilder();
        MixtureUtil.getRelevantTypes().forEach(builder::add);
        PolymerUtil.getRelevantTypes().forEach(builder::add);
        neededTypes = builder.build();
    }

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return bracketHash(incoming) == bracketHash(persistedCandidate);
    }

    private static int bracketHash(Molecule mol) {
        int[][] sgV = BracketComparator.initSgroupData(mol, null, neededTypes);
        int value = 0;
        for (int[] sg : sgV) {
            for (int sgInd : sg) {
                SgroupType type = mol.getSgroup(sgInd).getSgroupType();
                int chcnt = mol.getSgroup(sgInd).getChildSgroupCount();
                Sgroup parentSgroup = mol.getSgroup(sgInd).getParentSgroup();
                SgroupType ptype = parentSgroup == null ? null : parentSgroup.getSgroupType();
                // A missing parent uses SGROUP_TYPE_COUNT, which no ordinal equals, so it differs
                // from every parent type. For example, ordinal 2 with one child and no parent
                // gives 3*2*(SGROUP_TYPE_COUNT+1).
                value += (type.ordinal() + 1) * (chcnt + 1) * ((ptype == null ? SGROUP_TYPE_COUNT : ptype.ordinal()) + 1);
            }
        }
        return value;
    }

}
