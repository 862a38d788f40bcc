package beldetia.util.huffman;

import java.util.Arrays;

/**
 * Agregates the frequencies of numbers (bytes) of integers from 0 to 255. Non-existent values are
 * assued to have a frequency of 0.
 */
public class FrequencyTable {
    
    private final int[] frequencies;

    private int nonZeroCount;

    public FrequencyTable(int[] frequencies) {
        this.frequencies = Arrays.copyOf(frequencies, frequencies.length);
        this.collectNonZeroCount(frequencies);
    }

    /**
     * Interprets the bits of the byte as unsigned (byte like values from 0 to 255 are interpreated
     * as this way).
     * 
     * @return The frequency of the given byte interpreted as an integer from 0 to 255
     */
    public int getFrequency(byte b) {
        int unsigned = b & 0xFF;
        if (unsigned < this.frequencies.length) {
            return this.frequencies[unsigned];
        } else {
            return 0;
        }
    }

    /**
     * The number of such values that have a non-zero frequency.
     */
    public int getNonZeroCount() {
        return this.nonZeroCount;
    }

    private void collectNonZeroCount(int[] frequencies) {
        this.nonZeroCount = 0;
        for (int frequency : frequencies) {
            if (frequency != 0) {
                this.nonZeroCount++;
            }
        }
    }

}
