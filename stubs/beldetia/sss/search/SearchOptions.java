// Part of the toolkit replacement (stubs/): the stereo options of a search.
package beldetia.sss.search;

public class SearchOptions {

    private boolean ignoreSynAntiStereo;
    private boolean ignoreCumuleneOrRingCisTransStereo;
    private boolean ignoreAxialStereo;

    public void setIgnoreSynAntiStereo(boolean ignore) { ignoreSynAntiStereo = ignore; }
    public boolean isIgnoreSynAntiStereo() { return ignoreSynAntiStereo; }
    public void setIgnoreCumuleneOrRingCisTransStereo(boolean ignore) { ignoreCumuleneOrRingCisTransStereo = ignore; }
    public boolean isIgnoreCumuleneOrRingCisTransStereo() { return ignoreCumuleneOrRingCisTransStereo; }
    public void setIgnoreAxialStereo(boolean ignore) { ignoreAxialStereo = ignore; }
    public boolean isIgnoreAxialStereo() { return ignoreAxialStereo; }
}
