// Part of the toolkit replacement (stubs/): values of bicyclo stereo.
package beldetia.sss.search;

import beldetia.struc.CIPStereoDescriptorIface.CIPValue;

public enum BicycloStereoValue implements CIPValue {
    TOWARDS_HIGHER_BRIDGE, TOWARDS_LOWER_BRIDGE, TOWARDS_EITHER_BRIDGE
}
