/*
 * Builds the shared tree from the compact frequency table once, at class initialisation.
 */
package beldetia.util.huffman;

public class HuffmanTrees {

    private HuffmanTrees() {

    }

    private static final HuffmanTree COMPACT = HuffmanTree.createWithPseudoEofFromFrequencyTable(CompactFrequencyTable.INSTANCE);

    public static HuffmanTree compact() {
        return COMPACT;
    }
}
