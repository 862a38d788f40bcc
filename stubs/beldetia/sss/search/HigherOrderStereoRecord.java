// Part of the toolkit replacement (stubs/): one higher order stereo record of an atom.
package beldetia.sss.search;

import beldetia.struc.CIPStereoDescriptorIface.CIPValue;

public class HigherOrderStereoRecord {

    private final HigherOrderStereoType type;
    private final CIPValue value;

    public HigherOrderStereoRecord(HigherOrderStereoType type, CIPValue value) {
        this.type = type;
        this.value = value;
    }

    public HigherOrderStereoType getType() { return type; }
    public CIPValue getValue() { return value; }
}
