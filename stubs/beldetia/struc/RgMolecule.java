// Part of the toolkit replacement (stubs/): a structure with a root and R-group definitions.
package beldetia.struc;

import beldetia.core.calculations.valencecheck.ValenceCheckOptions;

import java.util.ArrayList;
import java.util.List;

public class RgMolecule extends Molecule {

    /** One R-group definition: R number, rlogic, range and member structures. */
    public static class Rgroup {
        public final int id;
        public final int rlogic;
        public final String range;
        public final List<Molecule> members = new ArrayList<>();

        public Rgroup(int id, int rlogic, String range) {
            this.id = id;
            this.rlogic = rlogic;
            this.range = range;
        }
    }

    private Molecule root = new Molecule();
    private final List<Rgroup> rgroups = new ArrayList<>();

    public Molecule getRoot() { return root; }
    public void setRoot(Molecule root) { this.root = root; }

    @Override public List<MolAtom> atoms() { return root.atoms(); }
    @Override public List<MolBond> bonds() { return root.bonds(); }
    @Override public List<Sgroup> sgroups() { return root.sgroups(); }
    @Override public void add(MolAtom atom) { root.add(atom); }
    @Override public void add(MolBond bond) { root.add(bond); }
    @Override public void addSgroup(Sgroup sgroup) { root.addSgroup(sgroup); }
    @Override public boolean isReaction() { return root.isReaction(); }

    @Override
    public boolean isQuery() {
        return super.isQuery() || rgroups.stream().flatMap(r -> r.members.stream()).anyMatch(Molecule::isQuery);
    }

    public List<Rgroup> rgroups() { return rgroups; }
    public int getRgroupCount() { return rgroups.size(); }
    public int getRlogic(int i) { return rgroups.get(i).rlogic; }
    public String getRlogicRange(int i) { return rgroups.get(i).range; }

    public void setValenceCheckOptions(ValenceCheckOptions options) {
    }

    /** The root with all R-group members, as one graph. */
    @Override
    public Molecule getGraphUnion() {
        if (rgroups.isEmpty()) {
            return root.getGraphUnion();
        }
        Molecule union = new Molecule();
        union.atoms().addAll(root.atoms());
        union.bonds().addAll(root.bonds());
        for (Rgroup r : rgroups) {
            for (Molecule m : r.members) {
                union.atoms().addAll(m.atoms());
                union.bonds().addAll(m.bonds());
            }
        }
        return union;
    }

    @Override
    public RgMolecule clone() {
        RgMolecule copy = new RgMolecule();
        copy.root = root.clone();
        for (Rgroup r : rgroups) {
            Rgroup c = new Rgroup(r.id, r.rlogic, r.range);
            r.members.forEach(m -> c.members.add(m.clone()));
            copy.rgroups.add(c);
        }
        copyOwnDataInto(copy);
        return copy;
    }
}
