package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Runs the persistency checkers and returns a {@link PersistencyCheckResult}
 * object. The {@link PersistencyCheckResult} wraps the result.
 *
 */
public class PersistencyCheckerRunner {

    private final List<PersistencyChecker> persistencyCheckers;

    /**
     * Constructor.
     *
     * @param persistencyCheckers the required persistency checks
     */
    public PersistencyCheckerRunner(Collection<PersistencyChecker> persistencyCheckers) {
        this.persistencyCheckers = List.copyOf(persistencyCheckers);
    }

    /**
     * Runs the built checkers.
     *
     * @param incoming           incoming molecule
     * @param persistedCandidate persisted candidate molecule
     * @return wrapped persistency check result
     */
    public PersistencyCheckResult runOn(Molecule incoming, Molecule persistedCandidate) {
        for (PersistencyChecker persistencyChecker : persistencyCheckers) {
            if (!persistencyChecker.check(incoming, persistedCandidate)) {
                return new PersistencyCheckResult(false, persistencyChecker.getClass());
            }
        }
        return new PersistencyCheckResult(true);
    }

    /**
     * Result of running the persistency checks, with the class of the
     * failed checker if any.
     *
     */
    public static class PersistencyCheckResult {
        private final boolean result;
        private final Class<? extends PersistencyChecker> failedPersistencyChecker;

        public PersistencyCheckResult(boolean result) {
            this(result, null);
        }

        public PersistencyCheckResult(boolean result, Class<? extends PersistencyChecker> failedPersistencyChecker) {
            this.result = result;
            this.failedPersistencyChecker = failedPersistencyChecker;
        }

        public boolean getResult() {
            return result;
        }

        /**
         * Returns an {@link Optional} of the failed checker.
         *
         * @return checker class or empty
         */
        public Optional<Class<? extends PersistencyChecker>> getFailedPersistencyChecker() {
            return Optional.ofNullable(failedPersistencyChecker);
        }
    }
}
