package beldetia.jchem.base.persister.checks;

import beldetia.sss.search.BicycloStereoValue;
import beldetia.sss.search.HigherOrderStereoData;
import beldetia.sss.search.HigherOrderStereoRecord;
import beldetia.sss.search.HigherOrderStereoType;
import beldetia.sss.search.MolSearchOptions;
import beldetia.sss.search.SearchOptions;
import beldetia.struc.CIPStereoDescriptorIface.CIPValue;
import beldetia.struc.CIPStereoDescriptorIface.CIPValue.AtropStereoValue;
import beldetia.struc.CIPStereoDescriptorIface.CIPValue.AxialStereoValue;
import beldetia.struc.CIPStereoDescriptorIface.CIPValue.CisTransStereoValue;
import beldetia.struc.Molecule;

import java.util.List;

/**
 * Checks all higher order stereoparities.
 * This checkers determines the higher order stereoparities
 * and converts them into an integer.
 *
 */
public class HigherOrderStereoChecker implements PersistencyChecker {

    private static final int UNKNOWN_HASH = 9;
    private static final int WIGGLY_HASH = 7;
    private static final int SPECIFIC_VALUE_HASH = 2;

    @Override
    public boolean check(Molecule incoming, Molecule persistedCandidate) {
        return getHigherOrderStereoCounts(incoming) == getHigherOrderStereoCounts(persistedCandidate);
    }

    public static long getHigherOrderStereoCounts(Molecule mol) {
        long count = 0;
        SearchOptions searchOptions = new MolSearchOptions(2);
        searchOptions.setIgnoreCumuleneOrRingCisTransStereo(false);
        searchOptions.setIgnoreAxialStereo(false);
        searchOptions.setIgnoreSynAntiStereo(false);
        List<HigherOrderStereoRecord>[] stereoIndexes = HigherOrderStereoData.calculateAlleneAxialRecords(mol, searchOptions);
        HigherOrderStereoData.calculateBicycloRecords(mol, searchOptions, stereoIndexes);
        for (List<HigherOrderStereoRecord> stereoRecords : stereoIndexes) {
            for (HigherOrderStereoRecord record : stereoRecords) {
                count += getHashOfType(record.getType()) + getHashOfValue(record.getValue());
            }
        }
        return count;
    }

    /**
     * The hash of a type is determined based on the type's index. This is an integer exponent10
     * based on the index. This way we can be sure that if one type is missing it will introduce
     * an error in the following digit always. And if 2 types match and 1 is not the error will be
     * in a higher position always.
     *
     * @param recordType recordType
     * @return hash
     */
    static long getHashOfType(HigherOrderStereoType recordType) {
        return (long) Math.pow(10, recordType.getIndex());
    }

    @SuppressWarnings("deprecation")
    private static int getHashOfValue(CIPValue cipValue) {
        if (cipValue == BicycloStereoValue.TOWARDS_HIGHER_BRIDGE
            || cipValue == BicycloStereoValue.TOWARDS_LOWER_BRIDGE
            || cipValue == AtropStereoValue.EVEN
            || cipValue == AtropStereoValue.ODD
            || cipValue == AxialStereoValue.EVEN
            || cipValue == AxialStereoValue.ODD
            || cipValue == CisTransStereoValue.CIS
            || cipValue == CisTransStereoValue.TRANS
        ) {
            //the difference of atropstereo or axialstereo is already encoded in the value
            //the type is already encoded above using the index.
            return SPECIFIC_VALUE_HASH;
        } else if (cipValue == BicycloStereoValue.TOWARDS_EITHER_BRIDGE
            || cipValue == AtropStereoValue.WIGGLY
            || cipValue == AxialStereoValue.WIGGLY
            || cipValue == CisTransStereoValue.WIGGLY
        ) {
            return WIGGLY_HASH;
        } else if (cipValue == AtropStereoValue.UNKNOWN
            || cipValue == AxialStereoValue.UNKNOWN
            || cipValue == CisTransStereoValue.UNKNOWN
        ) {
            return UNKNOWN_HASH;
        } else {
            throw new IllegalArgumentException("Illegal cipvalue: " + cipValue);
        }
    }

}
