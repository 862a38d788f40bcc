/*
 * Checks StructureFlagSet's two encodings, a string of letters and an int bit mask, and how a
 * PersistedFormatType is derived from a set.
 */
package beldetia.jchem.base.storage;

import beldetia.jchem.base.persister.PersistedFormatType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StructureFlagSetTest {

    @Test
    void stringAndIntCodesRoundTrip() {
        StructureFlagSet flags = StructureFlagSet.fromString("De");
        // Letters are written in a fixed order, so De prints as eD.
        assertEquals("eD", flags.toString());
        assertTrue(flags.isSerialized() && flags.isDaylightFormat());
        assertEquals(flags, StructureFlagSet.fromInt(flags.toInt()));
        // Each flag is one bit at its ordinal, so the int code is the OR of the SERIALIZED bit and
        // the DAYLIGHT_MODE bit.
        assertEquals((1 << StructureFlag.SERIALIZED.ordinal()) | (1 << StructureFlag.DAYLIGHT_MODE.ordinal()), flags.toInt());
        // One unknown letter such as x makes the whole string parse to an empty set, not to a
        // partial one.
        assertTrue(StructureFlagSet.fromString("Dx").isEmpty());
        // An empty set prints as null.
        assertNull(StructureFlagSet.empty().toString());
    }

    @Test
    void formatTypeFollowsTheFlags() {
        // s with D means CXSMARTS, e with D means SERIALIZED, M alone means MRV and D alone means
        // SMILES_2D.
        assertEquals(PersistedFormatType.CXSMARTS, PersistedFormatType.fromStructureFlagSet(StructureFlagSet.fromString("sD")));
        assertEquals(PersistedFormatType.SERIALIZED, PersistedFormatType.fromStructureFlagSet(StructureFlagSet.fromString("eD")));
        assertEquals(PersistedFormatType.MRV, PersistedFormatType.fromStructureFlagSet(StructureFlagSet.fromString("M")));
        assertEquals(PersistedFormatType.SMILES_2D, PersistedFormatType.fromStructureFlagSet(StructureFlagSet.fromString("D")));
    }
}
