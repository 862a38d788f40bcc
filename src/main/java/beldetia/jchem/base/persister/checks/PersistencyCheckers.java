package beldetia.jchem.base.persister.checks;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the checkers which are used to match
 * {@link beldetia.struc.Molecule}s to each other.
 *
 */
public class PersistencyCheckers {

    private static final List<PersistencyChecker> allWithDUP;

    static {
        List<PersistencyChecker> allCheckers = new ArrayList<>(all());
        allCheckers.add(new DuplicateSearchChecker());
        allWithDUP = List.copyOf(allCheckers);
    }

    /**
     * Returns a list of all checkers.
     * The order is the same as the order of application.
     *
     * @return a list of all checkers
     */
    public static List<PersistencyChecker> all() {
        return List.of(
            new BondTypeChecker(),
            new ValencePropertyChecker(),
            new QueryPropertyChecker(),
            new ImplicitHCountChecker(),
            new BondStereoMarkingChecker(),
            new BondReactionPropMarkingChecker(),
            new BondTopologyChecker(),
            new AromaticityQueryPropertyChecker(),
            new RadicalChecker(),
            new HigherOrderStereoChecker(),
            new DoubleBondStereoChecker(),
            new TetrahedralStereoChecker(),
            new MixtureAndPolymerSgroupChecker(),
            new DataSgroupChecker(),
            new AtomPropertyChecker(),
            new BondQueryPropertyChecker(),
            new RlogicChecker(),
            new EmptyReactionComponentCountChecker()
        );
    }

    /**
     * Returns all checkers with the duplicate search included as last checker.
     *
     * @return allCheckers with {@link DuplicateSearchChecker}
     */
    public static List<PersistencyChecker> allWithDUP() {
        return allWithDUP;
    }

}
