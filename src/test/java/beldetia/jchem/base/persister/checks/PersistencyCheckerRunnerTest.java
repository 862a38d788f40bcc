/*
 * Checks that PersistencyCheckerRunner names the first checker that rejects a re-read structure,
 * by pairing a structure with one that differs from it in a single feature. The failed helpers
 * reduce the result to the checker's simple class name, or none, and use PersistencyCheckers.all()
 * unless they are given another list. The fallback cases compare an MRV example with its own
 * CXSMILES round trip. The duplicate search cases use allWithDUP to show which differences that
 * extra checker catches and which spellings it accepts as the same structure.
 */
package beldetia.jchem.base.persister.checks;

import beldetia.jchem.base.persister.MoleculePersister;
import beldetia.struc.AtomProperty;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import org.junit.jupiter.api.Test;

import java.util.List;

import static beldetia.jchem.base.persister.MoleculePersisterTest.mol;
import static beldetia.jchem.base.persister.MoleculePersisterTest.mrv;
import static org.junit.jupiter.api.Assertions.assertEquals;

class PersistencyCheckerRunnerTest {

    private static String failed(List<PersistencyChecker> checkers, Molecule incoming, Molecule reRead) {
        // The runner's result holds an Optional checker class; an empty result becomes none, so
        // the assertions compare plain strings.
        return new PersistencyCheckerRunner(checkers).runOn(incoming, reRead).getFailedPersistencyChecker()
                .map(Class::getSimpleName).orElse("none");
    }

    private static String failed(Molecule incoming, Molecule reRead) {
        return failed(PersistencyCheckers.all(), incoming, reRead);
    }

    /** The structure re-read from its CXSMILES, as the persister stores it. */
    private static Molecule viaCxsmiles(Molecule mol) throws Exception {
        // Any feature that CXSMILES cannot carry is lost here, which is what the fallback checkers
        // must detect.
        return mol(beldetia.formats.MolExporter.exportToFormat(mol, "cxsmiles"), "smiles");
    }

    @Test
    void namesTheFirstCheckerThatFailsForOrdinaryStructures() throws Exception {
        // The same stereocentre written starting from another atom is not a failure, so the
        // checkers compare structures, not text.
        assertEquals("none", failed(mol("C[C@H](N)O", "smiles"), mol("O[C@@H](C)N", "smiles")));
        // C=CC against CCC also changes hydrogen counts, yet BondTypeChecker is named, so it must
        // run before ImplicitHCountChecker in the list.
        assertEquals("BondTypeChecker", failed(mol("C=CC", "smiles"), mol("CCC", "smiles")));
        // C[CH2] fixes two hydrogens on the second carbon where CC implies three.
        assertEquals("ImplicitHCountChecker", failed(mol("CC", "smiles"), mol("C[CH2]", "smiles")));
        Molecule radical = mol("CCO", "smiles");
        // The radical is set after parsing, so both sides start from identical SMILES.
        radical.getAtom(0).setRadicalValue(AtomProperty.Radical.MONOVALENT);
        assertEquals("RadicalChecker", failed(radical, mol("CCO", "smiles")));
        assertEquals("HigherOrderStereoChecker", failed(mol("CC=[C@]=CC", "smiles"), mol("CC=C=CC", "smiles")));
        assertEquals("DoubleBondStereoChecker", failed(mol("F/C=C\\F", "smiles"), mol("FC=CF", "smiles")));
        assertEquals("TetrahedralStereoChecker", failed(mol("C[C@H](N)O", "smiles"), mol("CC(N)O", "smiles")));
        assertEquals("MixtureAndPolymerSgroupChecker", failed(mol("*CC* |Sg:n:1,2:n:ht|", "smiles"), mol("*CC*", "smiles")));
        // Both sides have the same atoms, but reactants and products swap, so only the component
        // count per role differs.
        assertEquals("EmptyReactionComponentCountChecker", failed(mol("CC.O>>CCO", "smiles"), mol("CCO>>CC.O", "smiles")));
    }

    @Test
    void namesTheQueryCheckerThatLostAPrimitive() throws Exception {
        // Each pair drops one SMARTS primitive: the ring test R, aromatic c replaced by plain #6,
        // and the ring-bond @.
        assertEquals("QueryPropertyChecker", failed(mol("[#6;R]", "smarts"), mol("[#6]", "smarts")));
        assertEquals("AromaticityQueryPropertyChecker", failed(mol("[c]", "smarts"), mol("[#6]", "smarts")));
        assertEquals("BondQueryPropertyChecker", failed(mol("[#6]-;@[#7]", "smarts"), mol("[#6]-[#7]", "smarts")));
    }

    @Test
    void namesTheCheckerThatSendsAStructureToTheMrvFallback() throws Exception {
        assertEquals("DataSgroupChecker", failed(mrv("data-sgroup.mrv"), viaCxsmiles(mrv("data-sgroup.mrv"))));
        assertEquals("AtomPropertyChecker", failed(mrv("atom-property.mrv"), viaCxsmiles(mrv("atom-property.mrv"))));
        assertEquals("BondTopologyChecker", failed(mrv("ring-bond.mrv"), viaCxsmiles(mrv("ring-bond.mrv"))));
        RgMolecule rgroup = (RgMolecule) mrv("rgroup.mrv");
        RgMolecule otherRange = rgroup.clone();
        // The rebuilt group keeps the id and logic but gets range >1; Rgroup starts without
        // members, so the old members are copied in afterwards, which reaches the new group
        // through get(0) only while rgroup.mrv defines a single group.
        RgMolecule.Rgroup r = otherRange.rgroups().remove(0);
        otherRange.rgroups().add(new RgMolecule.Rgroup(r.id, r.rlogic, ">1"));
        otherRange.rgroups().get(0).members.addAll(r.members);
        assertEquals("RlogicChecker", failed(rgroup, otherRange));
    }

    @Test
    void duplicateSearchComparesStructureAndStereo() throws Exception {
        List<PersistencyChecker> withDup = PersistencyCheckers.allWithDUP();
        Molecule mol = mol("C[C@H](N)O", "smiles");
        MoleculePersister persister = new MoleculePersister(mol);
        // A structure and its own persisted round trip count as duplicates.
        assertEquals("none", failed(withDup, mol, new MoleculePersister(persister.getStringRepresentation(), persister.getFlags()).getMolecule()));
        // A different atom order alone is not reported as a different structure.
        assertEquals("none", failed(withDup, mol("c1ccccc1O", "smiles"), mol("Oc1ccccc1", "smiles")));
        // The inverted stereocentre, and on the next line the inverted allene axis, are reported
        // by DuplicateSearchChecker.
        assertEquals("DuplicateSearchChecker", failed(withDup, mol, mol("C[C@@H](N)O", "smiles")));
        assertEquals("DuplicateSearchChecker", failed(withDup, mol("CC=[C@]=CC", "smiles"), mol("CC=[C@@]=CC", "smiles")));
        // The opposite mark with a different neighbour order is expected to be the same allene.
        assertEquals("none", failed(withDup, mol("CC=[C@]=CC", "smiles"), mol("C(C)=[C@@]=CC", "smiles")));
        // Ethanol and dimethyl ether share a formula, so only connectivity separates them.
        assertEquals("DuplicateSearchChecker", failed(withDup, mol("CCO", "smiles"), mol("COC", "smiles")));
        // Queries are compared as well; here the element of the second query atom differs.
        assertEquals("DuplicateSearchChecker", failed(withDup, mol("[#6]-[#7]", "smarts"), mol("[#6]-[#8]", "smarts")));
    }
}
