package beldetia.util;

import beldetia.jchem.base.storage.StructureFlagSet;
import beldetia.marvin.io.formats.smiles.util.SmilesCompressor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compression and decompression helps the storage mechanism to keep the uncompressed content 
 * readable while the compressed ones are easy to identify.
 *
 */
public class Compression {

    /**
     * Entire data compression with gzip. 
     */
    public static byte[] compress(byte[] data) {
        return compress(data, 0, data.length);
    }

    public static byte[] compress(byte[] data, int offset, int length) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (GZIPOutputStream gos = new GZIPOutputStream(baos)) {
            // The length is clamped to the bytes left after offset, so a 10-byte array with offset
            // 4 and length 100 writes 6 bytes.
            gos.write(data, offset, Math.min(length, data.length - offset));
        } catch (IOException e) {
            throw new IllegalArgumentException("Error: could not compress data", e);
        }
        // Read only after the try block, because closing the gzip stream writes its trailer and
        // the output is incomplete without it.
        return baos.toByteArray();
    }

    /**
     * Entire data decompression that was possibly compressed by gzip. 
     *
     * @param data Binary data, possibly in gzip format.
     */
    public static byte[] decompress(byte[] data) {
        return decompress(data, 0, data.length);
    }

    public static byte[] decompress(byte[] data, int offset, int length) {
        // Same clamping as in compress. Input that is not gzip fails here and is reported as
        // IllegalArgumentException.
        try (GZIPInputStream is = new GZIPInputStream(new ByteArrayInputStream(data, offset, Math.min(length, data.length - offset)))) {
            return is.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("Error: could not decompress data", e);
        }
    }

    /**
     * Entire data decompression if data is in gzip format.
     *
     * @param data Binary data, possibly in gzip format. Nothing happens if it doesn't start with the gzip signature.
     */
    public static byte[] decompressIfNeeded(byte[] data) {
        // Arrays of at most 2 bytes are returned unchanged, even when they hold the signature.
        if (data.length <= 2) {
            return data;
        }

        // gzip header contains 2 bytes long signature: 0x1f, 0x8b
        int signature = (data[0] & 0xff) | ((data[1] << 8) & 0xff00);

        // the signature is read little-endian: 0x8b1f
        if (GZIPInputStream.GZIP_MAGIC != signature) {
            return data;
        }

        return decompress(data);
    }

    /**
     * Decompression of an InputStream if data is in gzip format.
     *
     * @param input InputStream possibly in gzip format.
     * @return an InputStream with decompressed content.
     */
    public static InputStream decompressIfNeeded(InputStream input) throws IOException {
        BufferedInputStream bufferedInput = new BufferedInputStream(input);
        // The mark lets reset rewind after the peek, so the returned stream still starts with the
        // signature that GZIPInputStream has to read.
        bufferedInput.mark(2);
        byte[] signBytes = new byte[2];
        int count = bufferedInput.read(signBytes);
        bufferedInput.reset();

        // A short read, including -1 on an empty stream, is treated as plain data.
        if (count == 2) {
            int signature = (signBytes[0] & 0xff) | ((signBytes[1] << 8) & 0xff00);
            if (GZIPInputStream.GZIP_MAGIC == signature) {
                return new GZIPInputStream(bufferedInput);
            }
        }

        return bufferedInput;
    }

    /**
     * Compression of byte array depending on {@link StructureFlagSet}.
     *
     * @param bytes Binary data to compress.
     * @param flags Flags describing the format of the data.
     * @return compressed format byte array
     */
    public static byte[] compressBasedOnFormat(byte[] bytes, StructureFlagSet flags) {
        // Null passes through, but flags must not be null.
        if (bytes == null) {
            return null;
        }

        // Serialized is checked before mrv, and decompressBasedOnFormat uses the same order, so
        // each format round-trips through one codec.
        if (flags.isSerialized()) {
            return bytes;
        }

        if (flags.isMrv()) {
            return Compression.compress(bytes);
        }

        return SmilesCompressor.compress(bytes);
    }

    /**
     * Decompression of byte array depending on {@link StructureFlagSet}, return as byte array.
     *
     * @param bytes Binary data, possibly in gzip or SmilesCompressor format.
     * @param flags Flags describing the format of the data.
     * @return decompressed format byte array
     */
    public static byte[] decompressBasedOnFormat(byte[] bytes, StructureFlagSet flags) {
        if (bytes == null) {
            return null;
        }

        if (flags.isSerialized()) {
            return bytes;
        }

        if (flags.isMrv()) {
            return Compression.decompress(bytes);
        }

        return SmilesCompressor.decompress(bytes);
    }
}
