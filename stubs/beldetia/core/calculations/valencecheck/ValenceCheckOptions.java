// Part of the toolkit replacement (stubs/): valence check options; the model checks no valences.
package beldetia.core.calculations.valencecheck;

public final class ValenceCheckOptions {

    public static final ValenceCheckOptions DEFAULT = new ValenceCheckOptions();

    private ValenceCheckOptions() {
    }
}
