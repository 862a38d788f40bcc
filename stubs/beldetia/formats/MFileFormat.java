// Part of the toolkit replacement (stubs/): the file formats whose features are known.
package beldetia.formats;

public enum MFileFormat {
    CXSMILES, CXSMARTS
}
