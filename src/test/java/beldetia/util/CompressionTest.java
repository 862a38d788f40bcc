/*
 * Tests the byte compression helpers: gzip round trips, passing through data that was never
 * compressed, deciding from the flags whether to compress, and Huffman coding over two different
 * trees.
 */
package beldetia.util;

import beldetia.jchem.base.storage.StructureFlagSet;
import beldetia.util.huffman.HuffmanEncoder;
import beldetia.util.huffman.HuffmanTree;
import beldetia.util.huffman.HuffmanTrees;
import beldetia.util.huffman.SerializedFrequencyTable;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class CompressionTest {

    /**
     * A repeated nitrobenzene SMILES gives enough repetition for compression to change the length.
     */
    private static final byte[] DATA = "c1ccccc1[N+](=O)[O-] c1ccccc1[N+](=O)[O-]".getBytes(StandardCharsets.US_ASCII);

    @Test
    void gzipRoundTripAndPlainDataLeftAlone() {
        byte[] gz = Compression.compress(DATA);
        assertArrayEquals(DATA, Compression.decompress(gz));
        assertArrayEquals(DATA, Compression.decompressIfNeeded(gz));
        // Input that is not compressed comes back as the same array instance.
        assertSame(DATA, Compression.decompressIfNeeded(DATA));
    }

    @Test
    void compressionFollowsTheFlags() {
        for (String flags : new String[]{"D", "M", "eD"}) {
            StructureFlagSet set = StructureFlagSet.fromString(flags);
            // Every flag set must round trip, whether or not its data is compressed.
            assertArrayEquals(DATA, Compression.decompressBasedOnFormat(Compression.compressBasedOnFormat(DATA, set), set));
        }
        // Serialized data (eD) is passed through untouched, while D data is compressed to a
        // different length.
        assertSame(DATA, Compression.compressBasedOnFormat(DATA, StructureFlagSet.fromString("eD")));
        assertNotEquals(DATA.length, Compression.compressBasedOnFormat(DATA, StructureFlagSet.fromString("D")).length);
    }

    @Test
    void huffmanRoundTrips() {
        // All 256 byte values check that every possible symbol has a code in both trees.
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        for (HuffmanTree tree : new HuffmanTree[]{HuffmanTrees.compact(),
                HuffmanTree.createWithPseudoEofFromFrequencyTable(SerializedFrequencyTable.INSTANCE)}) {
            HuffmanEncoder encoder = new HuffmanEncoder(tree);
            assertArrayEquals(DATA, encoder.decode(encoder.encode(DATA)));
            assertArrayEquals(all, encoder.decode(encoder.encode(all)));
        }
    }
}
