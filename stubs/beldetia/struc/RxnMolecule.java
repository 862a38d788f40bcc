// Part of the toolkit replacement (stubs/): a reaction of reactants, agents and products.
package beldetia.struc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class RxnMolecule extends Molecule {

    public static final int REACTANTS = 0, AGENTS = 1, PRODUCTS = 2;

    private final List<List<Molecule>> components = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

    /** The reaction itself, or the reaction root of an R-group structure. */
    public static RxnMolecule of(Molecule mol) {
        return (RxnMolecule) (mol instanceof RgMolecule rg ? rg.getRoot() : mol);
    }

    public void addComponent(Molecule component, int role) {
        components.get(role).add(component);
    }

    public List<Molecule> getComponents(int role) { return components.get(role); }
    public int getReactantCount() { return components.get(REACTANTS).size(); }
    public int getAgentCount() { return components.get(AGENTS).size(); }
    public int getProductCount() { return components.get(PRODUCTS).size(); }

    private <T> List<T> all(Function<Molecule, List<T>> part) {
        List<T> all = new ArrayList<>();
        components.forEach(role -> role.forEach(m -> all.addAll(part.apply(m))));
        return Collections.unmodifiableList(all);
    }

    @Override public List<MolAtom> atoms() { return all(Molecule::atoms); }
    @Override public List<MolBond> bonds() { return all(Molecule::bonds); }
    @Override public List<Sgroup> sgroups() { return all(Molecule::sgroups); }
    @Override public boolean isReaction() { return true; }

    @Override
    public RxnMolecule clone() {
        RxnMolecule copy = new RxnMolecule();
        for (int role = REACTANTS; role <= PRODUCTS; role++) {
            for (Molecule m : components.get(role)) {
                copy.addComponent(m.clone(), role);
            }
        }
        copyOwnDataInto(copy);
        return copy;
    }
}
