// Part of the toolkit replacement (stubs/): the duplicate search (type 5) through CDK.
package beldetia.sss.search;

import beldetia.formats.MolExporter;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;

import org.openscience.cdk.AtomRef;
import org.openscience.cdk.BondRef;
import org.openscience.cdk.aromaticity.Aromaticity;
import org.openscience.cdk.aromaticity.ElectronDonation;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.graph.Cycles;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.interfaces.IStereoElement;
import org.openscience.cdk.interfaces.ITetrahedralChirality;
import org.openscience.cdk.isomorphism.AtomMatcher;
import org.openscience.cdk.isomorphism.BondMatcher;
import org.openscience.cdk.isomorphism.VentoFoggia;
import org.openscience.cdk.isomorphism.matchers.QueryAtom;
import org.openscience.cdk.isomorphism.matchers.QueryBond;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smarts.Smarts;
import org.openscience.cdk.smiles.SmilesParser;
import org.openscience.cdk.stereo.ExtendedTetrahedral;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntUnaryOperator;

public class BaseMolSearch {

    private final MolSearchOptions options;
    private Molecule query;
    private Molecule target;

    public BaseMolSearch(MolSearchOptions options) {
        this.options = options;
    }

    public void setQuery(Molecule query) { this.query = query; }
    public void setTarget(Molecule target) { this.target = target; }

    /**
     * Duplicate search: true when both are the same structure with the same stereo (an identity mapping of
     * element, charge, isotope, H count, label and bond order or aromaticity that keeps the stereo), or,
     * for queries, the same graph with the same expressions; reactions component by component.
     */
    public boolean isMatching() throws SearchException {
        if (options.getSearchType() != MolSearchOptions.DUPLICATE) {
            throw new SearchException("Only the duplicate search is supported", null);
        }
        try {
            return same(query, target);
        } catch (IOException | CDKException e) {
            throw new SearchException("Duplicate search failed: " + e.getMessage(), e);
        }
    }

    private static boolean same(Molecule a, Molecule b) throws IOException, CDKException {
        if (a.isReaction() || b.isReaction()) {
            if (!a.isReaction() || !b.isReaction()) {
                return false;
            }
            RxnMolecule x = RxnMolecule.of(a), y = RxnMolecule.of(b);
            for (int role = RxnMolecule.REACTANTS; role <= RxnMolecule.PRODUCTS; role++) {
                if (x.getComponents(role).size() != y.getComponents(role).size()) {
                    return false;
                }
                for (int i = 0; i < x.getComponents(role).size(); i++) {
                    if (!same(x.getComponents(role).get(i), y.getComponents(role).get(i))) {
                        return false;
                    }
                }
            }
            return true;
        }
        if (a.isQuery() || b.isQuery()) {
            return a.isQuery() && b.isQuery() && sameQuery(smarts(a), smarts(b));
        }
        IAtomContainer x = structure(a), y = structure(b);
        return x.getAtomCount() == y.getAtomCount() && x.getBondCount() == y.getBondCount()
                && VentoFoggia.findIdentical(x, ATOMS, BONDS).matchAll(y).stereochemistry()
                        .filter(map -> allenes(x, i -> map[i]).equals(allenes(y, i -> i))).atLeast(1);
    }

    /**
     * CDK's stereo filter leaves allenes out: each allene centre (its atom index, through index) and whether its
     * peripherals, taken in the order of their indices, wind clockwise.
     */
    private static Map<Integer, Boolean> allenes(IAtomContainer mol, IntUnaryOperator index) {
        Map<Integer, Boolean> allenes = new HashMap<>();
        for (IStereoElement<?, ?> element : mol.stereoElements()) {
            if (element instanceof ExtendedTetrahedral allene) {
                int[] p = Arrays.stream(allene.peripherals()).mapToInt(a -> index.applyAsInt(mol.indexOf(a))).toArray();
                int inversions = 0;
                for (int i = 0; i < p.length; i++) {
                    for (int j = i + 1; j < p.length; j++) {
                        inversions += p[i] > p[j] ? 1 : 0;
                    }
                }
                allenes.put(index.applyAsInt(mol.indexOf(allene.focus())),
                        (allene.winding() == ITetrahedralChirality.Stereo.CLOCKWISE) == (inversions % 2 == 0));
            }
        }
        return allenes;
    }

    private static final AtomMatcher ATOMS = new AtomMatcher() {
        @Override
        public boolean matches(IAtom x, IAtom y) {
            return Objects.equals(x.getAtomicNumber(), y.getAtomicNumber()) && Objects.equals(x.getFormalCharge(), y.getFormalCharge())
                    && Objects.equals(x.getMassNumber(), y.getMassNumber())
                    && Objects.equals(x.getImplicitHydrogenCount(), y.getImplicitHydrogenCount())
                    && Objects.equals(label(x), label(y));
        }

        private String label(IAtom atom) {
            return AtomRef.deref(atom) instanceof IPseudoAtom p ? p.getLabel() : null;
        }
    };

    private static final BondMatcher BONDS = new BondMatcher() {
        @Override
        public boolean matches(IBond x, IBond y) {
            return x.isAromatic() == y.isAromatic() && (x.isAromatic() || x.getOrder() == y.getOrder());
        }
    };

    /** The structure through CXSMILES, kekulised and with its aromaticity perceived, so both forms compare alike. */
    private static IAtomContainer structure(Molecule mol) throws IOException, CDKException {
        IAtomContainer container = new SmilesParser(SilentChemObjectBuilder.getInstance())
                .parseSmiles(MolExporter.exportToFormat(mol, "cxsmiles"));
        new Aromaticity(ElectronDonation.daylight(), Cycles.all()).apply(container);
        return container;
    }

    private static IAtomContainer smarts(Molecule mol) throws IOException {
        IAtomContainer container = SilentChemObjectBuilder.getInstance().newAtomContainer();
        if (!Smarts.parse(container, MolExporter.exportToFormat(mol, "cxsmarts"))) {
            throw new IOException(Smarts.getLastErrorMesg());
        }
        return container;
    }

    private static boolean sameQuery(IAtomContainer a, IAtomContainer b) {
        if (a.getAtomCount() != b.getAtomCount() || a.getBondCount() != b.getBondCount()) {
            return false;
        }
        AtomMatcher atoms = new AtomMatcher() {
            @Override
            public boolean matches(IAtom x, IAtom y) {
                return Objects.equals(((QueryAtom) AtomRef.deref(x)).getExpression(), ((QueryAtom) AtomRef.deref(y)).getExpression());
            }
        };
        BondMatcher bonds = new BondMatcher() {
            @Override
            public boolean matches(IBond x, IBond y) {
                return Objects.equals(((QueryBond) BondRef.deref(x)).getExpression(), ((QueryBond) BondRef.deref(y)).getExpression());
            }
        };
        return VentoFoggia.findIdentical(a, atoms, bonds).matches(b);
    }
}
