/*
 * Exercises MoleculePersister end to end: a structure is written to its string, byte or compressed
 * form with flags that name the chosen format, then read back from each form. Each read-back
 * structure is compared with the original in two ways, by the full checker list including
 * duplicate search and by re-exported text. The tests cover which format is picked for ordinary
 * structures, queries, serialized output and the MRV fallback, and how a refused serialization
 * drops to the next method. The mol and mrv helpers are public so that the other test classes can
 * import them statically.
 */
package beldetia.jchem.base.persister;

import beldetia.formats.MolExporter;
import beldetia.formats.MolImporter;
import beldetia.jchem.base.persister.checks.PersistencyCheckerRunner;
import beldetia.jchem.base.persister.checks.PersistencyCheckers;
import beldetia.jchem.base.storage.StructureFlagSet;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class MoleculePersisterTest {

    public static Molecule mol(String text, String format) throws Exception {
        // A parse failure surfaces as an exception, so a test never proceeds with a null
        // structure.
        return MolImporter.importMol(text, format);
    }

    public static Molecule mrv(String file) throws Exception {
        // The path is relative to the working directory, so the tests must run where examples/mrv
        // can be found.
        return mol(Files.readString(Path.of("examples/mrv", file)), "mrv");
    }

    /** Persists, checks the flags, and reads back both from the string and from the compressed bytes. */
    private static void assertRoundTrip(Molecule mol, MoleculePersister persister, String flags, String format) throws Exception {
        assertEquals(flags, persister.getFlags().toString());
        // The flags are passed back unchanged, so the reader uses the same format that the writer
        // chose.
        Molecule fromString = new MoleculePersister(persister.getStringRepresentation(), persister.getFlags()).getMolecule();
        // The compressed bytes are read with flags rebuilt from the expected letters, which also
        // checks that the letters parse back to the same set.
        Molecule fromCompressed = MoleculePersister.readCompressed(persister.getCompressedByteArrayRepresentation(),
                StructureFlagSet.fromString(flags)).getMolecule();
        for (Molecule back : new Molecule[]{fromString, fromCompressed}) {
            // The list with duplicate search also rejects an inverted stereocentre or a changed
            // connectivity, not only lost features.
            assertTrue(new PersistencyCheckerRunner(PersistencyCheckers.allWithDUP()).runOn(mol, back).getResult());
            // Exporting both structures in the same format catches any difference that shows up in
            // the text.
            assertEquals(MolExporter.exportToFormat(mol, format), MolExporter.exportToFormat(back, format));
        }
    }

    @Test
    void storesOrdinaryStructuresAsCxsmilesAndReadsThemBack() throws Exception {
        // Each case carries a feature that plain SMILES would lose: tetrahedral and double-bond
        // stereo, charges, a radical in the CX extension, allene stereo, a polymer Sgroup and a
        // reaction. All of them are expected under flags D, which map to SMILES_2D.
        for (String smiles : new String[]{"C[C@H](N)O", "F/C=C\\F", "c1ccccc1[N+](=O)[O-]", "[CH3]C |^1:0|",
                "CC=[C@]=CC", "*CC* |Sg:n:1,2:n:ht|", "CC.O>>CCO"}) {
            Molecule mol = mol(smiles, "smiles");
            MoleculePersister persister = new MoleculePersister(mol);
            assertEquals(PersistedFormatType.SMILES_2D, PersistedFormatType.fromStructureFlagSet(persister.getFlags()));
            assertRoundTrip(mol, persister, "D", "cxsmiles");
        }
    }

    @Test
    void storesQueriesAsCxsmarts() throws Exception {
        Molecule query = mol("[#6;R]-,=[N;H1]~[O,S]", "smarts");
        MoleculePersister persister = new MoleculePersister(query);
        // The stored text drops the explicit ';' and keeps the rest, for example [#6;R] becomes
        // [#6R] and [N;H1] becomes [NH1]; sD is the CXSMARTS flag set.
        assertEquals("[#6R]-,=[NH1]~[O,S]", persister.getStringRepresentation());
        assertRoundTrip(query, persister, "sD", "cxsmarts");
    }

    @Test
    void fallsBackToMrvOnlyWhenAllowed() throws Exception {
        Molecule mol = mrv("data-sgroup.mrv");
        // With the default settings a data Sgroup cannot be stored, so there is no string at all.
        assertNull(new MoleculePersister(mol).getStringRepresentation());
        // A true third argument permits the MRV fallback, marked by flag M.
        MoleculePersister persister = new MoleculePersister(mol, false, true);
        assertRoundTrip(mol, persister, "M", "mrv");
        // Even with the fallback allowed, a structure that SMILES can hold still goes to SMILES.
        assertEquals("CCO", new MoleculePersister(mol("CCO", "smiles"), false, true).getStringRepresentation());
    }

    @Test
    void storesTheSerializedFormAndReadsItFromBytesAndBase64() throws Exception {
        // The last case carries 2D coordinates in the CX extension, and serialization must keep
        // them.
        for (String smiles : new String[]{"C[C@H](N)O", "F/C=C/Cl", "OC(=O)c1ccccc1", "O[C@H](C)N |(0,0,;1,0,;1,1,;2,0,)|"}) {
            Molecule mol = mol(smiles, "smiles");
            MoleculePersister persister = new MoleculePersister(mol, true);
            // Serialized data is stored uncompressed, so both byte forms have the same length;
            // CompressionTest shows compressBasedOnFormat passing eD data through.
            assertEquals(persister.getByteArrayRepresentation().length, persister.getCompressedByteArrayRepresentation().length);
            assertRoundTrip(mol, persister, "eD", "cxsmiles");
            // Reading from the raw bytes is a separate path from reading the string, so it is
            // checked on its own.
            Molecule fromBytes = new MoleculePersister(persister.getByteArrayRepresentation(), persister.getFlags()).getMolecule();
            assertEquals(MolExporter.exportToFormat(mol, "cxsmiles"), MolExporter.exportToFormat(fromBytes, "cxsmiles"));
        }
    }

    @Test
    void serializerRefusalsFallBackToTheNextMethod() throws Exception {
        // Serialization is requested each time, yet a query lands in CXSMARTS (sD), a reaction in
        // SMILES (D) and a data Sgroup in MRV (M), so the serializer refuses these inputs instead
        // of failing.
        assertEquals("sD", new MoleculePersister(mol("[#6]~[#7]", "smarts"), true).getFlags().toString());
        assertEquals("D", new MoleculePersister(mol("CC.O>>CCO", "smiles"), true).getFlags().toString());
        assertEquals("M", new MoleculePersister(mrv("data-sgroup.mrv"), true, true).getFlags().toString());
    }

    @Test
    void wrapsTheReadStructure() throws Exception {
        MoleculePersister persister = new MoleculePersister("CCO", StructureFlagSet.fromString("D"));
        // Both wrappers must hold the very same Molecule instance, not a copy.
        assertSame(persister.getMolecule(), persister.getChemicalStructure().getMolecule());
        assertSame(persister.getMolecule(), persister.getMol().getMolecule());
        // Null data with no flags gives nothing to wrap, so the result is null.
        assertNull(new MoleculePersister((String) null, StructureFlagSet.empty()).getChemicalStructure());
    }
}
