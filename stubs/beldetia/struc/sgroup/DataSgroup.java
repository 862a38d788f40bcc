// Part of the toolkit replacement (stubs/): a data Sgroup; field name as subscript, value as superscript.
package beldetia.struc.sgroup;

import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

public class DataSgroup extends Sgroup {

    public DataSgroup() {
        super(SgroupType.DATA);
    }
}
