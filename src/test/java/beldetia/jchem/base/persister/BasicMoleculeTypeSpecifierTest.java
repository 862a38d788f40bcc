/*
 * Checks how BasicMoleculeTypeSpecifier classifies a parsed structure as empty, query, reaction or
 * Markush, and that for Markush input it reports R-atoms without a definition while keeping the
 * structure's name.
 */
package beldetia.jchem.base.persister;

import org.junit.jupiter.api.Test;

import static beldetia.jchem.base.persister.MoleculePersisterTest.mol;
import static beldetia.jchem.base.persister.MoleculePersisterTest.mrv;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BasicMoleculeTypeSpecifierTest {

    @Test
    void tellsTheKindOfStructure() throws Exception {
        // A single space read as SMILES is expected to count as empty and as none of the other
        // kinds.
        BasicMoleculeTypeData empty = BasicMoleculeTypeSpecifier.getMoleculeType(mol(" ", "smiles"));
        assertTrue(empty.isEmpty());
        assertFalse(empty.isQuery() || empty.isReaction() || empty.isMarkush());
        assertTrue(BasicMoleculeTypeSpecifier.getMoleculeType(mol("[#6]~[#7]", "smarts")).isQuery());
        assertTrue(BasicMoleculeTypeSpecifier.getMoleculeType(mol("CC.O>>CCO", "smiles")).isReaction());

        BasicMoleculeTypeData markush = BasicMoleculeTypeSpecifier.getMoleculeType(mrv("rgroup.mrv"));
        assertTrue(markush.isMarkush());
        // rgroup.mrv defines every R-group it uses, so no error text is expected.
        assertNull(markush.getErrorsInRepresentation());

        // The root has no rgroups attribute, so MrvReader returns a plain Molecule; the R2 alias
        // alone must still make it Markush, with an error naming R2.
        BasicMoleculeTypeData undefined = BasicMoleculeTypeSpecifier.getMoleculeType(
                mol("<mrv name=\"open\"><molecule><atom id=\"a1\" el=\"6\" h=\"3\"/><atom id=\"a2\" alias=\"R2\"/>"
                        + "<bond a1=\"a1\" a2=\"a2\" type=\"1\"/></molecule></mrv>", "mrv"));
        assertTrue(undefined.isMarkush());
        assertTrue(undefined.getErrorsInRepresentation().contains("R2"));
        assertEquals("open", undefined.getName());
    }
}
