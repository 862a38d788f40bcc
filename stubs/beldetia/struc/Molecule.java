// Part of the toolkit replacement (stubs/): a structure of the plain model (atoms, bonds, Sgroups).
package beldetia.struc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Molecule implements Cloneable {

    private final List<MolAtom> atoms = new ArrayList<>();
    private final List<MolBond> bonds = new ArrayList<>();
    private final List<Sgroup> sgroups = new ArrayList<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private String name;
    private String inputFormat;
    private int dim;

    public List<MolAtom> atoms() { return atoms; }
    public List<MolBond> bonds() { return bonds; }
    public List<Sgroup> sgroups() { return sgroups; }

    public int getAtomCount() { return atoms().size(); }
    public MolAtom getAtom(int i) { return atoms().get(i); }
    public int indexOf(MolAtom atom) { return atoms().indexOf(atom); }
    public int getBondCount() { return bonds().size(); }
    public MolBond getBond(int i) { return bonds().get(i); }
    public int getSgroupCount() { return sgroups().size(); }
    public Sgroup getSgroup(int i) { return sgroups().get(i); }
    public Sgroup[] getSgroupArray() { return sgroups().toArray(new Sgroup[0]); }

    public void add(MolAtom atom) {
        atoms().add(atom);
    }

    public void add(MolBond bond) {
        bonds().add(bond);
        bond.getAtom1().bonds.add(bond);
        bond.getAtom2().bonds.add(bond);
    }

    public void addSgroup(Sgroup sgroup) {
        sgroups().add(sgroup);
    }

    public boolean isQuery() {
        return atoms().stream().anyMatch(a -> a.getQuery() != null) || bonds().stream().anyMatch(b -> b.getQuery() != null);
    }

    public boolean isReaction() { return false; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getInputFormat() { return inputFormat; }
    public void setInputFormat(String inputFormat) { this.inputFormat = inputFormat; }
    public int getDim() { return dim; }
    public void setDim(int dim) { this.dim = dim; }
    public Map<String, Object> properties() { return properties; }
    public void clearProperties() { properties.clear(); }

    /** The model holds no graphical objects. */
    public void clearObjects() {
    }

    public int getImplicitHcount() {
        return atoms().stream().mapToInt(MolAtom::getImplicitHcount).sum();
    }

    /** The whole graph whose atom indices {@link #getLocalParity(int)} takes. */
    public Molecule getGraphUnion() {
        return this;
    }

    /** 0 none, 1 odd, 2 even, 3 either, for the current atom order. */
    public int getLocalParity(int i) {
        Molecule union = getGraphUnion();
        return union.getAtom(i).parity(union);
    }

    @Override
    public Molecule clone() {
        Molecule copy = new Molecule();
        copyInto(copy);
        return copy;
    }

    /** Deep copy of atoms, bonds, stereo, Sgroups and the molecule's own data into an empty target. */
    protected void copyInto(Molecule target) {
        Map<MolAtom, MolAtom> map = new HashMap<>();
        for (MolAtom a : atoms()) {
            MolAtom c = a.copy();
            map.put(a, c);
            target.add(c);
        }
        for (MolAtom a : atoms()) {
            map.get(a).setStereo(a.getStereo(), a.getStereoRefs().stream().map(map::get).toList());
        }
        for (MolBond b : bonds()) {
            target.add(b.copy(map));
        }
        Map<Sgroup, Sgroup> sgMap = new HashMap<>();
        for (Sgroup sg : sgroups()) {
            Sgroup c = sg.copy(map);
            sgMap.put(sg, c);
            target.addSgroup(c);
        }
        for (Sgroup sg : sgroups()) {
            if (sg.getParentSgroup() != null) {
                sgMap.get(sg).setParentSgroup(sgMap.get(sg.getParentSgroup()));
            }
        }
        copyOwnDataInto(target);
    }

    /** Copies name, input format, dim and properties. */
    protected void copyOwnDataInto(Molecule target) {
        target.setName(name);
        target.setInputFormat(inputFormat);
        target.setDim(dim);
        target.properties().putAll(properties);
    }
}
