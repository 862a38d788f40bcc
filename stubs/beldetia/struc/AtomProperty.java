// Part of the toolkit replacement (stubs/): atom property values of the model.
package beldetia.struc;

public final class AtomProperty {

    private AtomProperty() {
    }

    public enum Radical {
        NO_RADICAL(0), MONOVALENT(1), DIVALENT(2), TRIVALENT(3);

        private final int value;

        Radical(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }

        /** The radical of the given value, null for any other value. */
        public static Radical forIntValue(int value) {
            for (Radical r : values()) {
                if (r.value == value) {
                    return r;
                }
            }
            return null;
        }
    }
}
