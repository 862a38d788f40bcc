package beldetia.jchem.base.persister.checks;

/**
 * Topology marking flag based checker.
 *
 */
public class BondTopologyChecker extends BondMarkingChecker {

    /**
     * Constructor.
     */
    public BondTopologyChecker() {
        // topology bond flags
        super(3072);
    }

}
