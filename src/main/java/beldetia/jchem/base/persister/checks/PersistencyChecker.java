package beldetia.jchem.base.persister.checks;

import beldetia.struc.Molecule;

/**
 * Captures a property of two molecules in a comparable format. This format allows
 * 2 properties to compare equal if the same property is fulfilled during all calls
 * of the method. (i.e.: The property is not a function of a random value or the time)
 *
 */
public interface PersistencyChecker {

    /**
     * Checks the representation of {@code incoming} and {@code persistedCandidate}
     * {@link Molecule}s for the same property.
     *
     * @param incoming           incoming molecule
     * @param persistedCandidate molecule candidate for matching during persisting
     * @return {@code true} if check succeeds otherwise {@code false}.
     */
    boolean check(Molecule incoming, Molecule persistedCandidate);
}
