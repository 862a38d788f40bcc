// Part of the toolkit replacement (stubs/): the stereo values that the higher order stereo records carry.
package beldetia.struc;

public interface CIPStereoDescriptorIface {

    interface CIPValue {

        enum AtropStereoValue implements CIPValue { EVEN, ODD, WIGGLY, UNKNOWN }

        enum AxialStereoValue implements CIPValue { EVEN, ODD, WIGGLY, UNKNOWN }

        enum CisTransStereoValue implements CIPValue { CIS, TRANS, WIGGLY, UNKNOWN }
    }
}
