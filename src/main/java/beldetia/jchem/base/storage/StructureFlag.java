package beldetia.jchem.base.storage;

/**
 * List of various quality flags of MolUtil objects prepared to be compatible with DB cartridges.
 */
public enum StructureFlag {
    /**
     * The presence of Markush-like atom feature.
     */
    MARKUSH('m'),
    /**
     * Ring info is not available in the fingerprint.
     */
    NO_RING_INFO_IN_FP('r'),
    /**
     * The presence of asymmetric atom or double bond stereo centers.
     */
    CHIRAL('c'),
    /**
     * The reaction mapping is incomplete.
     */
    REACTION_MAPPING_INCOMPLETE('i'),
    /**
     * CdSMILES may contain CXSMARTS elements (however, CXSMILES should not contain CXSMARTS).
     */
    CD_SMILES_CONTAINS_CXSMARTS('s'), 
    /**
     * This flag implies that the format is not a text-based (~un-postgres-compressable) Marvin format.
     */
    SERIALIZED('e'),
    /**
     * The structure has been loaded in Daylight mode.
     */
    DAYLIGHT_MODE('D'),
    /**
     * This flag signifies that the molecule is compressable by postgres (i.e. text-based compound format).
     */
    MRV('M');
    
    private final char code;
    
    private StructureFlag(char code) {
        this.code = code;
    }
    
    /**
     * Returns the flag represented by the char.
     * 
     * @param c The character representation.
     * @throws IllegalArgumentException When the flag is not supported.
     */
    public static StructureFlag fromChar(char c) {
        for (StructureFlag flag : values()) {
            if (c == flag.code) {
                return flag;
            }
        }
        throw new IllegalArgumentException("Flag is not supported in database: " + c);
    }
    
    public char toChar() {
        return this.code;
    }

    /**
     * Returns the bit mask with the ordinal-th bit set to 1.
     */
    int bitMask() {
        return 1 << this.ordinal();
    }
}
