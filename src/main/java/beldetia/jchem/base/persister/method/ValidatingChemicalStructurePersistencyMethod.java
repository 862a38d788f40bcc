/*
 * Adds a round-trip check to a function-based persistency method. After each successful write, the
 * record is read back and the configured checkers compare the original molecule with the re-read
 * one. A failed checker discards the write, so callers get an empty result instead of a record
 * that failed a check.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.jchem.base.persister.checks.PersistencyChecker;
import beldetia.jchem.base.persister.checks.PersistencyCheckerRunner;
import beldetia.struc.Molecule;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class ValidatingChemicalStructurePersistencyMethod extends FunctionBasedPersistencyMethod<Molecule, PersistedMolecule> {

  private static final Logger LOGGER = Logger.getLogger(ValidatingChemicalStructurePersistencyMethod.class.getName());

  private final List<PersistencyChecker> checkers;

  protected ValidatingChemicalStructurePersistencyMethod(Function<Molecule, PersistedMolecule> writer,
      Function<PersistedMolecule, Molecule> reader, Collection<PersistencyChecker> checkers) {
    super(writer, reader);
    // Copied into an immutable list, so later changes to the caller's collection have no effect;
    // List.copyOf rejects null elements.
    this.checkers = List.copyOf(checkers);
  }

  @Override
  public Optional<PersistedMolecule> write(Molecule objectToPersist) {
    Optional<PersistedMolecule> persisted = super.write(objectToPersist);
    if (persisted.isPresent() && !checkers.isEmpty()) {
      // Reading back this method's own output must succeed; an empty read throws
      // NoSuchElementException.
      Molecule reRead = read(persisted.get()).orElseThrow();
      if (LOGGER.isLoggable(Level.FINEST) && persisted.get().getPersistedData().length() > 4000) {
        LOGGER.finest("too long, for method: " + this.getClass().getName());
      }
      Optional<Class<? extends PersistencyChecker>> failedPersistencyChecker = new PersistencyCheckerRunner(checkers).runOn(objectToPersist, reRead)
          .getFailedPersistencyChecker();
      if (failedPersistencyChecker.isPresent()) {
        if(LOGGER.isLoggable(Level.FINEST)) {
          LOGGER.finest("Checker failed: " + failedPersistencyChecker.get() + ", for method: " + this.getClass().getName());
        }
        persisted = Optional.empty();
      }
    }
    return persisted;
  }
}
