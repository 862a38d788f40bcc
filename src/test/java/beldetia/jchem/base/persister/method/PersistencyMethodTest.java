/*
 * Tests the persistency methods directly. IntoTheProperFormatPersistencyMethod picks CXSMILES,
 * CXSMARTS or SMILES_2D from a structure's features and gives no result for an atom property it
 * cannot store. The valence property goes into a jcExt:v suffix after the SMILES and is restored
 * on reading. Each case checks the exact stored text and format, then reads it back.
 */
package beldetia.jchem.base.persister.method;

import beldetia.jchem.base.persister.MoleculePersister;
import beldetia.jchem.base.persister.PersistedFormatType;
import beldetia.jchem.base.persister.PersistedMolecule;
import beldetia.struc.AtomProperty;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static beldetia.jchem.base.persister.MoleculePersisterTest.mol;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistencyMethodTest {

    @Test
    void intoTheProperFormatChoosesByFeatures() throws Exception {
        IntoTheProperFormatPersistencyMethod method = new IntoTheProperFormatPersistencyMethod();
        // Each row holds the input, its format, the expected PersistedFormatType name and the
        // expected stored text; in the coordinates row zeros are left blank, so 1,0 is written as
        // 1,,.
        String[][] cases = {
            {"CCO", "smiles", "CXSMILES", "CCO"},
            {"[#6;R]~[#7]", "smarts", "CXSMARTS", "[#6R]~[#7]"},
            {"CC(O)C |(0,0,;1,0,;1,1,;2,0,)|", "smiles", "SMILES_2D", "CC(O)C |(,,;1,,;1,1,;2,,)|"},
        };
        for (String[] c : cases) {
            PersistedMolecule persisted = method.write(mol(c[0], c[1])).orElseThrow();
            assertEquals(PersistedFormatType.valueOf(c[2]), persisted.getPersistedFormat());
            assertEquals(c[3], persisted.getPersistedData());
            // Only the atom count is compared after reading, which is a coarse check of the read
            // path.
            assertEquals(mol(c[0], c[1]).getAtomCount(), method.read(persisted).orElseThrow().getAtomCount());
        }
        Molecule withProperty = mol("CN", "smiles");
        withProperty.getAtom(1).putProperty("label", "amine");
        // A free-form atom property is expected to make write return empty instead of a string
        // that silently drops it.
        assertEquals(Optional.empty(), method.write(withProperty));
    }

    @Test
    void valencePropertyTravelsInTheExtension() throws Exception {
        Molecule mol = mol("CC", "smiles");
        mol.getAtom(1).setValenceProp(4);
        MoleculePersister persister = new MoleculePersister(mol);
        // The suffix is jcExt:v, then atom index 1, then valence 4, appended straight after the
        // SMILES with no separator.
        assertEquals("CCjcExt:v:1:4", persister.getStringRepresentation());
        Molecule back = new MoleculePersister(persister.getStringRepresentation(), persister.getFlags()).getMolecule();
        assertEquals(4, back.getAtom(1).getValenceProp());
        // An atom without the property reads back as -1, the same default MrvReader uses when
        // there is no val attribute.
        assertEquals(-1, back.getAtom(0).getValenceProp());
        // Valence 4 matches the CH3 carbon's one bond and three hydrogens, so reading it must not
        // add a radical.
        assertEquals(AtomProperty.Radical.NO_RADICAL, back.getAtom(1).getRadicalValue());
        // Once the suffix is present, no more valence data can be added, and getSmiles strips the
        // suffix to give CC again.
        assertTrue(ValencePropPersister.valenceDataCannotBeAdded(persister.getStringRepresentation()));
        assertEquals("CC", ValencePropPersister.getSmiles(persister.getStringRepresentation()));
        // Each row holds the SMILES, the valence for atom 1, the expected stored string and the
        // radical expected on atom 1 after reading; in the first row the suffix follows the CX
        // extension, and the existing radical survives.
        String[][] cases = {
            {"C[CH2] |^1:1|", "4", "C[CH2] |^1:1|jcExt:v:1:4", "MONOVALENT"},
            {"CC", "3", "CCjcExt:v:1:3", "NO_RADICAL"},
            {"C=O", "2", "C=OjcExt:v:1:2", "NO_RADICAL"},
        };
        for (String[] c : cases) {
            Molecule m = mol(c[0], "smiles");
            m.getAtom(1).setValenceProp(Integer.parseInt(c[1]));
            persister = new MoleculePersister(m);
            assertEquals(c[2], persister.getStringRepresentation());
            back = new MoleculePersister(persister.getStringRepresentation(), persister.getFlags()).getMolecule();
            assertEquals(Integer.parseInt(c[1]), back.getAtom(1).getValenceProp());
            assertEquals(AtomProperty.Radical.valueOf(c[3]), back.getAtom(1).getRadicalValue());
        }
    }
}
