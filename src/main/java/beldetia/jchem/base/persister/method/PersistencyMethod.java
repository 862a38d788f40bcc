/*
 * Two-way conversion in which write and read return Optional instead of null.
 */
package beldetia.jchem.base.persister.method;

import java.util.Optional;

public interface PersistencyMethod<F, T> {
  Optional<T> write(F objectToPersist);
  Optional<F> read(T persistedObject);
}
