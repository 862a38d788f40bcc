// Part of the toolkit replacement (stubs/): a bond of the plain structure model.
package beldetia.struc;

import org.openscience.cdk.isomorphism.matchers.Expr;
import org.openscience.cdk.smarts.Smarts;

import java.util.Map;

public class MolBond {

    public static final int AROMATIC = 4, SINGLE_OR_DOUBLE = 5, SINGLE_OR_AROMATIC = 6, DOUBLE_OR_AROMATIC = 7, ANY = 8;
    /** Cis/trans of a double bond, seen from its two reference atoms. */
    public static final int CIS = 1, TRANS = 2, CTEITHER = 3;

    private MolAtom atom1, atom2;
    private int type;
    private int flags;
    private Expr query;
    private int cisTrans;
    private MolAtom ref1, ref2;

    public MolBond(MolAtom atom1, MolAtom atom2, int type) {
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.type = type;
    }

    MolBond copy(Map<MolAtom, MolAtom> map) {
        MolBond b = new MolBond(map.get(atom1), map.get(atom2), type);
        b.flags = flags;
        b.query = query;
        b.cisTrans = cisTrans;
        b.ref1 = map.get(ref1);
        b.ref2 = map.get(ref2);
        return b;
    }

    public MolAtom getAtom1() { return atom1; }
    public MolAtom getAtom2() { return atom2; }
    public MolAtom getOtherAtom(MolAtom a) { return a == atom1 ? atom2 : atom1; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public Expr getQuery() { return query; }

    /** Sets the query expression and the query bond type that it stands for. */
    public void setQuery(Expr query) {
        this.query = query;
        this.type = QueryPrimitives.bondType(query);
    }

    /** The bond's SMARTS text, null for ordinary bonds. */
    public String getQuerystr() {
        return query == null ? null : Smarts.generateBond(query);
    }

    public int getCisTrans() { return cisTrans; }
    public MolAtom getCisTransRef1() { return ref1; }
    public MolAtom getCisTransRef2() { return ref2; }

    /** Cis/trans with a neighbour of the first atom and a neighbour of the second. */
    public void setCisTrans(int cisTrans, MolAtom ref1, MolAtom ref2) {
        this.cisTrans = cisTrans;
        this.ref1 = ref1;
        this.ref2 = ref2;
    }
}
