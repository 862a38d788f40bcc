/*
 * Names the encodings a structure can be persisted in and maps them to and from storage flags.
 * Text forms use US-ASCII, and SERIALIZED is the only binary format.
 */
package beldetia.jchem.base.persister;

import beldetia.jchem.base.storage.StructureFlag;
import beldetia.jchem.base.storage.StructureFlagSet;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Optional;

public enum PersistedFormatType {

    CXSMILES, CXSMARTS, SMILES_2D, SERIALIZED, MRV, COMPACT;

    public static final Charset CHARSET = StandardCharsets.US_ASCII;

    public boolean isBinary() {
        return this == SERIALIZED;
    }

    public Optional<StructureFlag> getStructureFlag() {
        return switch (this) {
            case CXSMARTS -> Optional.of(StructureFlag.CD_SMILES_CONTAINS_CXSMARTS);
            case SERIALIZED -> Optional.of(StructureFlag.SERIALIZED);
            case MRV -> Optional.of(StructureFlag.MRV);
            // SMILES_2D, CXSMILES and COMPACT have no flag of their own.
            default -> Optional.empty();
        };
    }

    public static PersistedFormatType fromStructureFlagSet(StructureFlagSet flagSet) {
        Objects.requireNonNull(flagSet);
        // Flags are tested in a fixed order, so a set with several flags resolves to the first
        // match. With none of these flags set, the result is SMILES_2D, and this method never
        // returns CXSMILES or COMPACT.
        if (flagSet.isCdSmilesContainsCxsmarts()) {
            return CXSMARTS;
        }
        if (flagSet.isSerialized()) {
            return SERIALIZED;
        }
        if (flagSet.isMrv()) {
            return MRV;
        }
        return SMILES_2D;
    }
}
