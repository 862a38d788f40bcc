/*
 * Adapts a pair of functions into a PersistencyMethod: write applies the writer and read applies
 * the reader, and each wraps the function's result so that a null result becomes an empty
 * Optional.
 */
package beldetia.jchem.base.persister.method;

import java.util.Optional;
import java.util.function.Function;

public class FunctionBasedPersistencyMethod<F, T> implements PersistencyMethod<F, T> {
  private final Function<F, T> writer;
  private final Function<T, F> reader;

  public FunctionBasedPersistencyMethod(Function<F, T> writer, Function<T, F> reader) {
    this.writer = writer;
    this.reader = reader;
  }

  @Override
  public Optional<T> write(F objectToPersist) {
    return Optional.ofNullable(writer.apply(objectToPersist));
  }

  @Override
  public Optional<F> read(T persistedObject) {
    return Optional.ofNullable(reader.apply(persistedObject));
  }
}
