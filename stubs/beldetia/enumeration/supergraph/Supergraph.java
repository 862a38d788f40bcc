// Part of the toolkit replacement (stubs/): Markush checks of a structure (R-group definitions, R-atoms).
package beldetia.enumeration.supergraph;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class Supergraph {

    private Supergraph() {
    }

    public static boolean isMarkushMolecule(Molecule mol) {
        return !definitions(mol).isEmpty() || !rAtoms(mol).isEmpty();
    }

    /** Null when sound, else a message: an R-atom without a definition, a definition without members. */
    public static String errorInSupergraphRepresentation(Molecule mol) {
        Set<Integer> defined = new TreeSet<>();
        StringBuilder errors = new StringBuilder();
        for (RgMolecule.Rgroup r : definitions(mol)) {
            defined.add(r.id);
            if (r.members.isEmpty()) {
                errors.append("R-group definition R").append(r.id).append(" has no members. ");
            }
        }
        for (int id : rAtoms(mol)) {
            if (!defined.contains(id)) {
                errors.append("R-atom R").append(id).append(" has no R-group definition. ");
            }
        }
        return errors.isEmpty() ? null : errors.toString().trim();
    }

    private static List<RgMolecule.Rgroup> definitions(Molecule mol) {
        return mol instanceof RgMolecule rg ? rg.rgroups() : List.of();
    }

    private static Set<Integer> rAtoms(Molecule mol) {
        return mol.getGraphUnion().atoms().stream()
                .map(MolAtom::getAlias)
                .filter(alias -> alias != null && alias.matches("R\\d+"))
                .map(alias -> Integer.parseInt(alias.substring(1)))
                .collect(Collectors.toCollection(TreeSet::new));
    }
}
