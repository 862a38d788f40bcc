// Part of the toolkit replacement (stubs/): renumbers atoms breadth-first per fragment, stereo kept.
package beldetia.sss.search;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AtomRearranger {

    private final Molecule molecule;

    public AtomRearranger(Molecule molecule) {
        this.molecule = molecule;
    }

    /** A copy of the structure whose atoms stand in breadth-first order, fragment by fragment. */
    public Molecule getRearrangedMolecule() {
        Molecule copy = molecule.clone();
        rearrange(copy);
        return copy;
    }

    private static void rearrange(Molecule mol) {
        if (mol instanceof RgMolecule rg) {
            rearrange(rg.getRoot());
            return;
        }
        if (mol instanceof RxnMolecule rxn) {
            for (int role = RxnMolecule.REACTANTS; role <= RxnMolecule.PRODUCTS; role++) {
                rxn.getComponents(role).forEach(AtomRearranger::rearrange);
            }
            return;
        }
        Set<MolAtom> order = new LinkedHashSet<>();
        for (MolAtom start : mol.atoms()) {
            ArrayDeque<MolAtom> queue = new ArrayDeque<>();
            if (order.add(start)) {
                queue.add(start);
            }
            while (!queue.isEmpty()) {
                MolAtom a = queue.poll();
                for (int i = 0; i < a.getBondCount(); i++) {
                    MolAtom n = a.getBond(i).getOtherAtom(a);
                    if (order.add(n)) {
                        queue.add(n);
                    }
                }
            }
        }
        List<MolAtom> atoms = new ArrayList<>(order);
        mol.atoms().clear();
        mol.atoms().addAll(atoms);
        mol.bonds().sort(Comparator.<MolBond>comparingInt(b -> Math.min(atoms.indexOf(b.getAtom1()), atoms.indexOf(b.getAtom2())))
                .thenComparingInt(b -> Math.max(atoms.indexOf(b.getAtom1()), atoms.indexOf(b.getAtom2()))));
    }
}
