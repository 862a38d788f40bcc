/*
 * Holds one persisted structure as text or bytes and converts it to the other form on first
 * request, caching the result. For SERIALIZED the text is Base64 of the bytes; for other formats
 * both forms hold the same US-ASCII characters.
 */
package beldetia.jchem.base.persister;

import java.util.Base64;

public class PersistedMolecule {

    /**
     * At least one of these is non-null; the getters fill in the missing one and keep it.
     */
    private String persistedDataAsString;
    private byte[] persistedDataAsBytes;
    private final PersistedFormatType formatType;

    public PersistedMolecule(String persistedData, PersistedFormatType formatType) {
        this(persistedData, null, formatType);
    }

    public PersistedMolecule(byte[] persistedData, PersistedFormatType formatType) {
        this(null, persistedData, formatType);
    }

    /**
     * A null formatType passes here but makes a getter throw once it has to convert.
     */
    PersistedMolecule(String persistedDataAsString, byte[] persistedDataAsBytes, PersistedFormatType formatType) {
        if (persistedDataAsString == null && persistedDataAsBytes == null) {
            throw new NullPointerException("Persisted data is null");
        }
        this.persistedDataAsString = persistedDataAsString;
        this.persistedDataAsBytes = persistedDataAsBytes;
        this.formatType = formatType;
    }

    public String getPersistedData() {
        if (persistedDataAsString == null) {
            // Non-ASCII bytes become replacement characters here, so the text is exact only for
            // ASCII data.
            persistedDataAsString = formatType.isBinary() ? Base64.getEncoder().encodeToString(persistedDataAsBytes) : new String(persistedDataAsBytes, PersistedFormatType.CHARSET);
        }
        return persistedDataAsString;
    }

    public byte[] getPersistedDataAsBytes() {
        if (persistedDataAsBytes == null) {
            // For example, SERIALIZED text "AQI=" decodes to bytes 1 and 2, while malformed Base64
            // throws IllegalArgumentException.
            persistedDataAsBytes = formatType.isBinary() ? Base64.getDecoder().decode(persistedDataAsString) : persistedDataAsString.getBytes(PersistedFormatType.CHARSET);
        }
        return persistedDataAsBytes;
    }

    public PersistedFormatType getPersistedFormat() {
        return formatType;
    }
}
