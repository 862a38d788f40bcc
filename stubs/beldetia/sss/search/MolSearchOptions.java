// Part of the toolkit replacement (stubs/): search options with a search type (5: duplicate).
package beldetia.sss.search;

public class MolSearchOptions extends SearchOptions {

    public static final int DUPLICATE = 5;

    private final int searchType;

    public MolSearchOptions(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }
}
