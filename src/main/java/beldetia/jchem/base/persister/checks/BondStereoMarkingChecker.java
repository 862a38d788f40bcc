package beldetia.jchem.base.persister.checks;

/**
 * Stereo marking flag based checker.
 *
 */
class BondStereoMarkingChecker extends BondMarkingChecker {

    /**
     * Constructor.
     */
    BondStereoMarkingChecker() {
        // stereo marking bond flag
        super(512);
    }

}
