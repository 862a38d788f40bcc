/*
 * Reads a structure given as text or as a file path, imports it in the named format and stores it
 * through a MoleculePersister. It then prints the stored string, flags and sizes, reads the
 * compressed bytes back with those same flags and exports the result. Leading "--" options choose
 * the serializer and allow MRV. Exit code 2 marks bad usage, and 1 marks an unstored structure or
 * an I/O error.
 */
import beldetia.formats.MolExporter;
import beldetia.formats.MolImporter;
import beldetia.jchem.base.persister.MoleculePersister;
import beldetia.struc.Molecule;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Persists a structure and reads it back:
 * Persist [--serializer] [--mrv] FORMAT STRUCTURE (FORMAT smiles, smarts or mrv; STRUCTURE the text or a file).
 */
public class Persist {

    public static void main(String[] args) throws Exception {
        boolean useSerializer = false, useMrv = false;
        int i = 0;
        // Options count only before the format, and unknown ones are skipped, so "--foo smiles
        // CCO" runs as smiles.
        for (; i < args.length && args[i].startsWith("--"); i++) {
            useSerializer |= args[i].equals("--serializer");
            useMrv |= args[i].equals("--mrv");
        }
        if (args.length - i != 2) {
            System.err.println("usage: Persist [--serializer] [--mrv] smiles|smarts|mrv STRUCTURE-OR-FILE");
            System.exit(2);
        }
        String format = args[i];
        // An argument naming an existing regular file is read as the structure; any other argument
        // is taken as the text itself.
        String text = Files.isRegularFile(Path.of(args[i + 1])) ? Files.readString(Path.of(args[i + 1])) : args[i + 1];
        try {
            Molecule mol = MolImporter.importMol(text, format);
            MoleculePersister persister = new MoleculePersister(mol, useSerializer, useMrv);
            // A null string means nothing was stored; the hint mentions --mrv only when it was
            // off.
            if (persister.getStringRepresentation() == null) {
                System.out.println("Not stored: no format of this run holds the structure" + (useMrv ? "." : "; --mrv allows MRV."));
                System.exit(1);
            }
            byte[] compressed = persister.getCompressedByteArrayRepresentation();
            System.out.println("stored:     " + persister.getStringRepresentation());
            System.out.println("flags:      " + persister.getFlags());
            System.out.println("size:       " + persister.getByteArrayRepresentation().length + " bytes, compressed " + compressed.length);
            Molecule back = MoleculePersister.readCompressed(compressed, persister.getFlags()).getMolecule();
            // Chosen by prefix: "mrv…" gives mrv, "smarts…" gives cxsmarts, and anything else,
            // such as "smiles", gives cxsmiles.
            String outFormat = format.startsWith("mrv") ? "mrv" : format.startsWith("smarts") ? "cxsmarts" : "cxsmiles";
            System.out.println("read back:  " + MolExporter.exportToFormat(back, outFormat));
        } catch (IOException e) {
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }
}
