package beldetia.jchem.base.persister.checks;

/**
 * Reaction marking flag based checker.
 *
 */
class BondReactionPropMarkingChecker extends BondMarkingChecker {

    /**
     * Constructor.
     */
    BondReactionPropMarkingChecker() {
        // reaction property bond flags
        super(61440);
    }

}
