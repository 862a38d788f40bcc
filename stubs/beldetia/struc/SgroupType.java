// Part of the toolkit replacement (stubs/): the Sgroup kinds of the model.
package beldetia.struc;

public enum SgroupType {
    DATA, SRU, COPOLYMER, MONOMER, MER, ANY_POLYMER, GRAFT, CROSSLINK, MODIFICATION, MIXTURE, COMPONENT, FORMULATION
}
