// Part of the toolkit replacement (stubs/): builds unmodifiable enum sets.
package beldetia.common.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class EnumTools {

    private EnumTools() {
    }

    public static <E extends Enum<E>> SetBuilder<E> setBuilder() {
        return new SetBuilder<>();
    }

    public static final class SetBuilder<E extends Enum<E>> {
        private final Set<E> set = new HashSet<>();

        public SetBuilder<E> add(E e) {
            set.add(e);
            return this;
        }

        public Set<E> build() {
            return Collections.unmodifiableSet(new HashSet<>(set));
        }
    }
}
