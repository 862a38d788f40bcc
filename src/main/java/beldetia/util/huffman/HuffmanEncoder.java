/*
 * Turns bytes into Huffman bit codes and back, using the shared HuffmanTree. The constructor walks
 * the tree once and stores each leaf's path as a code table, which encode uses. Decode walks the
 * tree bit by bit instead of using the table. Both directions rely on the leaf for
 * HuffmanTree.PSEUDO_EOF to mark where encoded data stops.
 */
package beldetia.util.huffman;

/**
 * A utility class to be used for data compression.
 */
public class HuffmanEncoder {
    
    private final HuffmanTree huffmanTree;
    private final byte[][] codes;

    public HuffmanEncoder(HuffmanTree huffmanTree) {
        this.huffmanTree = huffmanTree;
        // The table is indexed by symbol value up to PSEUDO_EOF. Symbols with no leaf stay null,
        // and encode rejects them.
        byte[][] tmpCodes = new byte[HuffmanTree.PSEUDO_EOF + 1][];
        this.calculateCodes(huffmanTree.getRoot().getLeft(), new byte[0], (byte) 0, tmpCodes);
        this.calculateCodes(huffmanTree.getRoot().getRight(), new byte[0], (byte) 1, tmpCodes);
        this.codes = tmpCodes;
    }

    /**
     * Compresses the array by Huffman code.
     */
    public byte[] encode(byte[] bytes) {
        // Holds one entry (0 or 1) per bit, with room for codes of up to 20 bits per input byte.
        byte[] buffer = new byte[20 * bytes.length + 16];
        int p = 0;
        for (int x = 0; x < bytes.length; x++) {
            byte b = bytes[x];
            int unsigned = b & 0xFF;
            byte[] code = this.codes[unsigned];
            if (code == null) {
                throw new IllegalArgumentException("There is no code for symbol: " + b);
            }
            for (int y = 0; y < code.length; y++) {
                buffer[p++] = code[y];
            }
        }
        // We fill the last byte with the pseudo EOF
        int excess = 8 - p % 8;
        // Counts the bits needed to reach a byte boundary: p=13 gives 3, and p=16 gives 0.
        if (excess == 8) {
            excess = 0;
        }
        // The padding repeats the EOF code's bits. Decode stops at an EOF leaf or at the end of
        // the input, so a partial EOF code emits nothing.
        byte[] pseudoEofCode = this.codes[HuffmanTree.PSEUDO_EOF];
        int length = pseudoEofCode.length;
        for (int x = 0; x < excess; ++x) {
            buffer[p++] = pseudoEofCode[x % length];
        }
        int resSize = p / 8;
        byte[] result = new byte[resSize];
        for (int x = 0; x < result.length; x++) {
            // Bits are packed first bit highest. Byte overflow wraps, so bits 1,0,0,0,0,0,0,1 sum
            // to 129, which is stored as 0x81.
            byte sum = 0;
            for (int y = 0; y < 8; ++y) {
                if (x * 8 + y < p) {
                    sum += (buffer[x * 8 + y] & 0xFF) * (1 << (7 - y));
                }
            }
            result[x] = sum;
        }
        return result;
    }

    /**
     * Restores the original array from a Huffman encoded byte array.
     */
    public byte[] decode(byte[] encodedBytes) {
        int max = encodedBytes.length * 8;
        byte[] bytes = new byte[max];
        HuffmanTree.Node node = this.huffmanTree.getRoot();
        int p = 0;
        for (int x = 0; x < max; ++x) {
            int b = (encodedBytes[x / 8] & 0xFF) & (1 << (7 - x % 8));
            if (b == 0) {
                node = node.getLeft();
            } else {
                node = node.getRight();
            }
            // A node without children is a leaf. Its symbol is emitted and the walk restarts at
            // the root.
            if (node.getLeft() == null) {
                int code = node.getCode();
                if (code == HuffmanTree.PSEUDO_EOF) {
                    break;
                }
                bytes[p++] = (byte) code;
                node = this.huffmanTree.getRoot();
            }
        }
        byte[] result = new byte[p];
        System.arraycopy(bytes, 0, result, 0, p);
        return result;
    }
    
    private void calculateCodes(HuffmanTree.Node node, byte[] prefix, byte newBit, byte[][] tmpCodes) {
        // A fresh copy is made on each call, so sibling branches never share or overwrite a
        // prefix.
        byte[] code = new byte[prefix.length + 1];
        System.arraycopy(prefix, 0, code, 0, prefix.length);
        code[code.length - 1] = newBit;
        if (node.getLeft() != null) {
            this.calculateCodes(node.getLeft(), code, (byte) 0, tmpCodes);
            this.calculateCodes(node.getRight(), code, (byte) 1, tmpCodes);
        } else {
            tmpCodes[node.getCode()] = code;
        }
    }

}
