// Part of the toolkit replacement (stubs/): an Sgroup of the plain structure model.
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Sgroup {

    private final SgroupType type;
    private final List<MolAtom> atoms = new ArrayList<>();
    private final List<Sgroup> children = new ArrayList<>();
    private Sgroup parent;
    private String subscript = "";
    private String superscript = "";

    public Sgroup(SgroupType type) {
        this.type = type;
    }

    Sgroup copy(Map<MolAtom, MolAtom> map) {
        Sgroup c = type == SgroupType.DATA ? new beldetia.struc.sgroup.DataSgroup() : new Sgroup(type);
        atoms.forEach(a -> c.atoms.add(map.get(a)));
        c.subscript = subscript;
        c.superscript = superscript;
        return c;
    }

    public SgroupType getSgroupType() { return type; }
    public List<MolAtom> atoms() { return atoms; }
    public int getAtomCount() { return atoms.size(); }
    public Sgroup getParentSgroup() { return parent; }
    public int getChildSgroupCount() { return children.size(); }
    public String getSubscript() { return subscript; }
    public void setSubscript(String subscript) { this.subscript = subscript == null ? "" : subscript; }
    public String getSuperscript() { return superscript; }
    public void setSuperscript(String superscript) { this.superscript = superscript == null ? "" : superscript; }

    public void setParentSgroup(Sgroup parent) {
        if (this.parent != null) {
            this.parent.children.remove(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }
}
