// Part of the toolkit replacement (stubs/): an atom of the plain structure model.
package beldetia.struc;

import org.openscience.cdk.isomorphism.matchers.Expr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MolAtom {

    /** Stereo of the atom: none, anticlockwise and clockwise seen from the first reference, either. */
    public static final int STEREO_NONE = 0, ANTICLOCKWISE = 1, CLOCKWISE = 2, STEREO_EITHER = 3;

    private int atno;
    private int charge;
    private int massno;
    private int implicitH;
    private int radical;
    private int valenceProp = -1;
    private double x, y;
    private String alias;
    private Expr query;
    private int stereo;
    private List<MolAtom> stereoRefs = List.of();
    private final Map<String, Object> properties = new LinkedHashMap<>();
    final List<MolBond> bonds = new ArrayList<>();

    public MolAtom(int atno) {
        this.atno = atno;
    }

    /** A copy of the atom's own data, without its bonds and stereo references. */
    MolAtom copy() {
        MolAtom a = new MolAtom(atno);
        a.charge = charge;
        a.massno = massno;
        a.implicitH = implicitH;
        a.radical = radical;
        a.valenceProp = valenceProp;
        a.x = x;
        a.y = y;
        a.alias = alias;
        a.query = query;
        a.stereo = stereo;
        a.properties.putAll(properties);
        return a;
    }

    public int getAtno() { return atno; }
    public void setAtno(int atno) { this.atno = atno; }
    public int getCharge() { return charge; }
    public void setCharge(int charge) { this.charge = charge; }
    public int getMassno() { return massno; }
    public void setMassno(int massno) { this.massno = massno; }
    public int getImplicitHcount() { return implicitH; }
    public void setImplicitHcount(int implicitH) { this.implicitH = implicitH; }
    public int getValenceProp() { return valenceProp; }
    public void setValenceProp(int valenceProp) { this.valenceProp = valenceProp; }
    public double getX() { return x; }
    public double getY() { return y; }
    public void setXY(double x, double y) { this.x = x; this.y = y; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public boolean isPseudo() { return alias != null; }
    public Expr getQuery() { return query; }
    public void setQuery(Expr query) { this.query = query; }
    public int getBondCount() { return bonds.size(); }
    public MolBond getBond(int i) { return bonds.get(i); }

    public AtomProperty.Radical getRadicalValue() {
        AtomProperty.Radical r = AtomProperty.Radical.forIntValue(radical);
        return r != null ? r : AtomProperty.Radical.NO_RADICAL;
    }

    public void setRadicalValue(AtomProperty.Radical radical) {
        this.radical = radical.getIntValue();
    }

    /** Bond order sum (aromatic 1.5) plus implicit H plus the radical's unpaired electrons. */
    public int getValence() {
        double sum = implicitH + getRadicalValue().getIntValue();
        for (MolBond b : bonds) {
            sum += b.getType() == MolBond.AROMATIC ? 1.5 : Math.min(b.getType(), 3);
        }
        return (int) sum;
    }

    /** 1 aromatic only, -1 aliphatic only, 0 else, as the query expression says. */
    public int getQueryAromaticity() {
        if (query == null) {
            return 0;
        }
        Set<Expr.Type> types = QueryPrimitives.types(query);
        if (types.contains(Expr.Type.IS_AROMATIC) || types.contains(Expr.Type.AROMATIC_ELEMENT)) {
            return 1;
        }
        if (types.contains(Expr.Type.IS_ALIPHATIC) || types.contains(Expr.Type.ALIPHATIC_ELEMENT)) {
            return -1;
        }
        return 0;
    }

    /** Letters of the query primitives other than element and charge. */
    public Set<String> getQPropNameSet() {
        Set<String> names = new LinkedHashSet<>();
        if (query != null) {
            for (Expr.Type t : QueryPrimitives.types(query)) {
                String name = QueryPrimitives.letter(t);
                if (name != null) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    public Set<String> propertyKeySet() { return properties.keySet(); }
    public Object getProperty(String key) { return properties.get(key); }
    public void putProperty(String key, Object value) { properties.put(key, value); }

    /** Tetrahedral or allene stereo around this atom, given by its four reference atoms. */
    public void setStereo(int stereo, List<MolAtom> refs) {
        this.stereo = stereo;
        this.stereoRefs = List.copyOf(refs);
    }

    public int getStereo() { return stereo; }
    public List<MolAtom> getStereoRefs() { return Collections.unmodifiableList(stereoRefs); }

    /** The parity for the atom order of the given molecule: 0 none, 1 odd, 2 even, 3 either. */
    int parity(Molecule mol) {
        if (stereo == STEREO_NONE || stereo == STEREO_EITHER || stereoRefs.size() != 4) {
            return stereo == STEREO_EITHER ? 3 : 0;
        }
        int[] idx = stereoRefs.stream().mapToInt(mol::indexOf).toArray();
        int inversions = 0;
        for (int i = 0; i < idx.length; i++) {
            for (int j = i + 1; j < idx.length; j++) {
                if (idx[i] > idx[j]) {
                    inversions++;
                }
            }
        }
        return inversions % 2 == 0 ? stereo : 3 - stereo;
    }
}
