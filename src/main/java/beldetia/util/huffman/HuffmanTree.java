/*
 * Builds a Huffman code tree from byte frequencies plus a pseudo EOF leaf of weight zero. The
 * factory makes one leaf per byte with non-zero frequency, then keeps sorting the list by weight
 * and merging its two lightest trees until one root remains. Immutable nodes hold either a symbol
 * or two children.
 */
package beldetia.util.huffman;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * The tree based on which a bit array is decoded.
 */
public class HuffmanTree {

    /**
     * One past the largest byte value, so it never clashes with a byte leaf.
     */
    public static final int PSEUDO_EOF = 256;

    private final Node root;

    private HuffmanTree(Node root) {
        this.root = root;
    }

    public Node getRoot() {
        return root;
    }

    public static HuffmanTree createWithPseudoEofFromFrequencyTable(FrequencyTable frequencyTable) {
        // The pseudo EOF alone is not enough to build a tree here.
        if (frequencyTable.getNonZeroCount() < 1) {
            throw new IllegalArgumentException("There must be at last 1 symbols with non-zero frequency.");
        }

        ArrayList<Node> trees = new ArrayList<>();
        for (int i = 0; i <= 255; ++i) {
            int frequency = frequencyTable.getFrequency((byte) i);
            if (frequency != 0) {
                trees.add(new Node(i, frequency));
            }
        }
        //The pseudo EOF
        trees.add(new Node(PSEUDO_EOF, 0));
        // Weight zero sorts the pseudo EOF first; the sort is stable, so ties keep list order.
        Collections.sort(trees);
        // Example: byte weights 5 and 2 give 0, 2, 5; merging makes 2, then 2 and 5 form the root
        // of weight 7.
        while (trees.size() > 1) {
            Node smallest = trees.get(0);
            Node small = trees.get(1);
            trees.remove(0);
            trees.remove(0);
            // The lighter node becomes the left child.
            trees.add(new Node(smallest, small));
            Collections.sort(trees);
        }

        Node root = trees.get(0);

        return new HuffmanTree(root);
    }

    public static final class Node implements Comparable<Node> {
        private final int totalWeight;
        private final int code;
        private final Node left;
        private final Node right;

        public Node(int code, int frequency) {
            this.code = code;
            this.totalWeight = frequency;
            this.left = null;
            this.right = null;
        }

        public Node(Node left, Node right) {
            this.left = left;
            this.right = right;
            // Inner nodes also carry code 0, so leaves are told apart by null children.
            this.code = 0;
            this.totalWeight = left.totalWeight + right.totalWeight;
        }

        public int getCode() {
            return this.code;
        }

        public Node getLeft() {
            return this.left;
        }

        public Node getRight() {
            return this.right;
        }

        @Override
        public int compareTo(Node that) {
            return this.totalWeight - that.totalWeight;
        }

        @Override
        public int hashCode() {
            // Hashing and equality both recurse over whole subtrees.
            return 73 * totalWeight + 31 * code + 19 * (this.left == null ? 0 : this.left.hashCode()) + 17 * (this.right == null ? 0 : this.right.hashCode());
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }
            if (other instanceof Node) {
                Node otherNode = (Node) other;
                return this.code == otherNode.code && this.totalWeight == otherNode.totalWeight && Objects.equals(this.left, otherNode.left) && Objects.equals(this.right, otherNode.right);
            }
            return false;
        }
    }

}
