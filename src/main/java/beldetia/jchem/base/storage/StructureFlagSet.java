package beldetia.jchem.base.storage;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Data available for BLOB (MolUtil instances)
 */
public final class StructureFlagSet implements Serializable {
    
    private static final long serialVersionUID = -778539181886936692L;

    private static final Logger LOGGER = Logger.getLogger(StructureFlagSet.class.getName());
    
    private int flagBits;

    static {
        if (StructureFlag.values().length > Integer.SIZE) {
            throw new IllegalArgumentException("StructureFlagSet representation should be changed"
                    + " to support more than 32 structure flags.");
        }
    }
    
    /**
     * Returns an empty flag set.
     */
    public static StructureFlagSet empty() {
        return new StructureFlagSet(0);
    }
    
    /**
     * Returns the flag set containing the given flags.
     */
    public static StructureFlagSet fromFlags(StructureFlag... flags) {
        StructureFlagSet result = StructureFlagSet.empty();
        for (StructureFlag flag : flags) {
            result.add(flag);
        }
        return result;
    }
    
    /**
     * Returns the flag set represented by the String.
     * 
     * @param str Structure flag codes (one char per flag).
     */
    public static StructureFlagSet fromString(String str) {
        if (str == null) {
            return StructureFlagSet.empty();
        }
        try {
            StructureFlagSet result = StructureFlagSet.empty();
            for (int i = 0; i < str.length(); ++i) {
                result.add(StructureFlag.fromChar(str.charAt(i)));
            }
            return result;
        } catch (IllegalArgumentException ex) {
            LOGGER.warning("Structure flag string couldn't be read: " + str);
            LOGGER.throwing(StructureFlagSet.class.getName(), "fromString", ex);
            return StructureFlagSet.empty();
        }
    }
    
    /**
     * Returns the flag set represented by the integer.
     * 
     * @param code Bit representation of the flags.
     */
    public static StructureFlagSet fromInt(int code) {
        return new StructureFlagSet(code);
    }

    private StructureFlagSet(int flagBits) {
        this.flagBits = flagBits;
    }
    
    /**
     * Returns the integer representation of the flag set suitable to be save in a binary-type column.
     */
    public int toInt() {
        return this.flagBits;
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (StructureFlag flag : StructureFlag.values()) {
            if (this.contains(flag)) {
                result.append(flag.toChar());
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        return result.toString();
    }


    public boolean contains(StructureFlag flag) {
        return (this.flagBits & flag.bitMask()) > 0;
    }

    public boolean isEmpty() {
        return this.flagBits == 0;
    }
    
    public void add(StructureFlag flag) {
        this.flagBits |= flag.bitMask();
    }
    
    public void add(StructureFlagSet other) {
        this.flagBits |= other.flagBits;
    }
    
    /**
     * The presence of Markush-like atom feature.
     */
    public boolean isMarkush() {
        return this.contains(StructureFlag.MARKUSH);
    }
    
    /**
     * The presence of asymmetric atom or bond stereo centers.
     */
    public boolean isChiral() {
        return this.contains(StructureFlag.CHIRAL);
    }
    
    /**
     * Ring info is not available in the fingerprints.
     */
    public boolean isNoRingInfoInFp() {
        return this.contains(StructureFlag.NO_RING_INFO_IN_FP);
    }
    
    /**
     * The reaction mapping is incomplete.
     */
    public boolean isReactionMappingIncomplete() {
        return this.contains(StructureFlag.REACTION_MAPPING_INCOMPLETE);
    }
    
    /**
     * Returns true if structure has been loaded in Daylight mode.
     */
    public boolean isDaylightFormat() {
        return this.contains(StructureFlag.DAYLIGHT_MODE);
    }
    
    /**
     * CdSMILES may contain CXSMARTS elements (however, CXSMILES should not contain CXSMARTS).
     */
    public boolean isCdSmilesContainsCxsmarts() {
        return this.contains(StructureFlag.CD_SMILES_CONTAINS_CXSMARTS);
    }
    
    /**
     * This flag implies that the format is not a text-based (~un-postgres-compressable) Marvin format.
     */
    public boolean isSerialized() {
        return this.contains(StructureFlag.SERIALIZED);
    }
    
    /**
     * This flag signifies that the molecule is compressable by postgres (i.e. text-based compound format).
     */
    public boolean isMrv() {
        return this.contains(StructureFlag.MRV);
    }
    
    @Override
    public int hashCode() {
        return flagBits;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        return this.flagBits == ((StructureFlagSet) obj).flagBits;
    }

    public boolean isCompressedFormat() {
        return false;
    }
    
}
