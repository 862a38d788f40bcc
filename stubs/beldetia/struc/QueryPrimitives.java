// Part of the toolkit replacement (stubs/): reads the primitives of a CDK query expression for the model.
package beldetia.struc;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.isomorphism.matchers.Expr;
import org.openscience.cdk.silent.Atom;
import org.openscience.cdk.silent.Bond;

import java.util.EnumSet;
import java.util.Set;

final class QueryPrimitives {

    private QueryPrimitives() {
    }

    static Set<Expr.Type> types(Expr expr) {
        Set<Expr.Type> types = EnumSet.noneOf(Expr.Type.class);
        collect(expr, types);
        return types;
    }

    private static void collect(Expr expr, Set<Expr.Type> types) {
        switch (expr.type()) {
            case AND, OR -> {
                collect(expr.left(), types);
                collect(expr.right(), types);
            }
            case NOT -> collect(expr.left(), types);
            default -> types.add(expr.type());
        }
    }

    static String letter(Expr.Type type) {
        return switch (type) {
            case TOTAL_H_COUNT -> "H";
            case IMPL_H_COUNT, HAS_IMPLICIT_HYDROGEN -> "h";
            case DEGREE, HEAVY_DEGREE -> "D";
            case TOTAL_DEGREE -> "X";
            case IS_IN_RING, IS_IN_CHAIN, RING_COUNT -> "R";
            case RING_SMALLEST, RING_SIZE -> "r";
            case RING_BOND_COUNT -> "x";
            case VALENCE -> "v";
            case UNSATURATED -> "u";
            default -> null;
        };
    }

    /** The model's bond type for a query expression: what it admits of single, double, triple, aromatic, in a chain or ring. */
    static int bondType(Expr expr) {
        int mask = 0;
        for (int kind = 0; kind < 4; kind++) {
            IAtom a = new Atom("C"), b = new Atom("C");
            IBond bond = new Bond(a, b, kind == 3 ? IBond.Order.SINGLE : IBond.Order.values()[kind]);
            if (kind == 3) {
                bond.setIsAromatic(true);
                a.setIsAromatic(true);
                b.setIsAromatic(true);
            }
            boolean chain = expr.matches(bond);
            bond.setIsInRing(true);
            if (chain || expr.matches(bond)) {
                mask |= 1 << kind;
            }
        }
        return switch (mask) {
            case 1 -> 1;
            case 2 -> 2;
            case 4 -> 3;
            case 8 -> MolBond.AROMATIC;
            case 3 -> MolBond.SINGLE_OR_DOUBLE;
            case 9 -> MolBond.SINGLE_OR_AROMATIC;
            case 10 -> MolBond.DOUBLE_OR_AROMATIC;
            default -> MolBond.ANY;
        };
    }
}
