// Part of the toolkit replacement (stubs/): kinds of higher order stereo.
package beldetia.sss.search;

public enum HigherOrderStereoType {
    AXIAL, ATROP, CIS_TRANS, BICYCLO;

    public int getIndex() {
        return ordinal();
    }
}
