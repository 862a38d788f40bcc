// Part of the toolkit replacement (stubs/): converts between the structure model and CDK,
// and reads and writes (CX)SMILES and (CX)SMARTS through CDK.
package beldetia.marvin.io.formats.smiles;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MolBondUtil;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import org.openscience.cdk.AtomRef;
import org.openscience.cdk.BondRef;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IAtomContainerSet;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.interfaces.IDoubleBondStereochemistry;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.interfaces.IReaction;
import org.openscience.cdk.interfaces.IStereoElement;
import org.openscience.cdk.interfaces.ITetrahedralChirality;
import org.openscience.cdk.isomorphism.matchers.Expr;
import org.openscience.cdk.isomorphism.matchers.QueryAtom;
import org.openscience.cdk.isomorphism.matchers.QueryBond;
import org.openscience.cdk.sgroup.SgroupKey;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smarts.Smarts;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;
import org.openscience.cdk.stereo.DoubleBondStereochemistry;
import org.openscience.cdk.stereo.ExtendedTetrahedral;
import org.openscience.cdk.stereo.TetrahedralChirality;

import javax.vecmath.Point2d;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CdkModel {

    static final IChemObjectBuilder BUILDER = SilentChemObjectBuilder.getInstance();

    private static final Map<SgroupType, org.openscience.cdk.sgroup.SgroupType> POLYMER_TYPES = Map.of(
            SgroupType.SRU, org.openscience.cdk.sgroup.SgroupType.CtabStructureRepeatUnit,
            SgroupType.COPOLYMER, org.openscience.cdk.sgroup.SgroupType.CtabCopolymer,
            SgroupType.MONOMER, org.openscience.cdk.sgroup.SgroupType.CtabMonomer,
            SgroupType.MER, org.openscience.cdk.sgroup.SgroupType.CtabMer,
            SgroupType.ANY_POLYMER, org.openscience.cdk.sgroup.SgroupType.CtabAnyPolymer,
            SgroupType.GRAFT, org.openscience.cdk.sgroup.SgroupType.CtabGraft,
            SgroupType.CROSSLINK, org.openscience.cdk.sgroup.SgroupType.CtabCrossLink,
            SgroupType.MODIFICATION, org.openscience.cdk.sgroup.SgroupType.CtabModified);

    private CdkModel() {
    }

    // ---- reading ----

    /** Reads (CX)SMILES or reaction SMILES into the target; " " is the empty structure. */
    static void readSmiles(String text, Molecule target) throws IOException {
        if (text.isBlank()) {
            return;
        }
        SmilesParser parser = new SmilesParser(BUILDER);
        parser.kekulise(false);
        try {
            if (CxsmilesImport.isReactionSmiles(text)) {
                readReaction(parser.parseReactionSmiles(text.trim()), target);
            } else {
                fromCdk(parser.parseSmiles(text.trim()), target);
            }
        } catch (CDKException | RuntimeException e) {
            throw new IOException("Cannot read SMILES '" + text.trim() + "': " + e.getMessage(), e);
        }
    }

    /** Reads (CX)SMARTS into the target: query atoms and bonds carry their CDK expressions. */
    static void readSmarts(String text, Molecule target) throws IOException {
        if (text.isBlank()) {
            return;
        }
        IAtomContainer query = BUILDER.newAtomContainer();
        if (!Smarts.parse(query, text.trim())) {
            throw new IOException("Cannot read SMARTS '" + text.trim() + "': " + Smarts.getLastErrorMesg());
        }
        fromCdk(query, target);
    }

    private static void readReaction(IReaction reaction, Molecule target) throws IOException {
        RxnMolecule rxn = target instanceof RxnMolecule r ? r : new RxnMolecule();
        addComponents(reaction.getReactants(), rxn, RxnMolecule.REACTANTS);
        addComponents(reaction.getAgents(), rxn, RxnMolecule.AGENTS);
        addComponents(reaction.getProducts(), rxn, RxnMolecule.PRODUCTS);
        if (target instanceof RgMolecule rg) {
            rg.setRoot(rxn);
        } else if (rxn != target) {
            throw new IOException("A reaction can only be read into a reaction or R-group structure");
        }
    }

    private static void addComponents(IAtomContainerSet set, RxnMolecule rxn, int role) {
        for (IAtomContainer container : set) {
            Molecule component = new Molecule();
            fromCdk(container, component);
            rxn.addComponent(component, role);
        }
    }

    static void fromCdk(IAtomContainer container, Molecule target) {
        Map<IAtom, MolAtom> map = new HashMap<>();
        boolean coordinates = false;
        for (IAtom atom : container.atoms()) {
            MolAtom a;
            if (AtomRef.deref(atom) instanceof QueryAtom q) {
                a = new MolAtom(singleElement(q.getExpression()));
                a.setQuery(q.getExpression());
            } else {
                a = new MolAtom(AtomRef.deref(atom) instanceof IPseudoAtom ? 0 : atom.getAtomicNumber());
                if (AtomRef.deref(atom) instanceof IPseudoAtom p) {
                    a.setAlias(p.getLabel());
                }
                a.setCharge(zeroIfNull(atom.getFormalCharge()));
                a.setMassno(zeroIfNull(atom.getMassNumber()));
                a.setImplicitHcount(zeroIfNull(atom.getImplicitHydrogenCount()));
                int radicals = container.getConnectedSingleElectronsCount(atom);
                a.setRadicalValue(beldetia.struc.AtomProperty.Radical.forIntValue(Math.min(radicals, 3)));
            }
            if (atom.getPoint2d() != null) {
                a.setXY(atom.getPoint2d().x, atom.getPoint2d().y);
                coordinates = true;
            }
            map.put(atom, a);
            target.add(a);
        }
        Map<IBond, MolBond> bondMap = new HashMap<>();
        for (IBond bond : container.bonds()) {
            MolBond b = new MolBond(map.get(bond.getBegin()), map.get(bond.getEnd()), 1);
            if (BondRef.deref(bond) instanceof QueryBond q) {
                b.setQuery(q.getExpression());
            } else if (bond.isAromatic()) {
                b.setType(MolBond.AROMATIC);
            } else {
                b.setType(bond.getOrder() == null || bond.getOrder() == IBond.Order.UNSET ? 1 : bond.getOrder().numeric());
            }
            bondMap.put(bond, b);
            target.add(b);
        }
        for (IStereoElement<?, ?> se : container.stereoElements()) {
            if (se instanceof ITetrahedralChirality th) {
                map.get(th.getChiralAtom()).setStereo(stereo(th.getStereo()), mapAll(th.getLigands(), map));
            } else if (se instanceof ExtendedTetrahedral et) {
                map.get(et.focus()).setStereo(stereo(et.winding()), mapAll(et.peripherals(), map));
            } else if (se instanceof IDoubleBondStereochemistry db) {
                IBond focus = db.getStereoBond();
                IBond[] ligands = db.getBonds();
                MolBond b = bondMap.get(focus);
                int ct = db.getStereo() == IDoubleBondStereochemistry.Conformation.TOGETHER ? MolBond.CIS : MolBond.TRANS;
                b.setCisTrans(ct, map.get(ligands[0].getOther(focus.getBegin())), map.get(ligands[1].getOther(focus.getEnd())));
            }
        }
        List<org.openscience.cdk.sgroup.Sgroup> cdkSgroups = container.getProperty("cdk:CtabSgroups");
        if (cdkSgroups != null) {
            Map<org.openscience.cdk.sgroup.Sgroup, Sgroup> sgMap = new HashMap<>();
            for (org.openscience.cdk.sgroup.Sgroup csg : cdkSgroups) {
                SgroupType type = POLYMER_TYPES.entrySet().stream().filter(e -> e.getValue() == csg.getType())
                        .map(Map.Entry::getKey).findFirst().orElse(null);
                if (type == null) {
                    continue;
                }
                Sgroup sg = new Sgroup(type);
                csg.getAtoms().forEach(atom -> sg.atoms().add(map.get(atom)));
                sg.setSubscript(csg.getValue(SgroupKey.CtabSubScript));
                sg.setSuperscript(csg.getValue(SgroupKey.CtabConnectivity));
                sgMap.put(csg, sg);
                target.addSgroup(sg);
            }
            sgMap.forEach((csg, sg) -> csg.getParents().stream().filter(sgMap::containsKey).findFirst()
                    .ifPresent(p -> sg.setParentSgroup(sgMap.get(p))));
        }
        if (coordinates) {
            target.setDim(2);
        }
    }

    private static int singleElement(Expr expr) {
        return switch (expr.type()) {
            case ELEMENT, ALIPHATIC_ELEMENT, AROMATIC_ELEMENT -> expr.value();
            case AND -> Math.max(singleElement(expr.left()), singleElement(expr.right()));
            default -> 0;
        };
    }

    private static int zeroIfNull(Integer value) {
        return value == null ? 0 : value;
    }

    private static int stereo(ITetrahedralChirality.Stereo stereo) {
        return stereo == ITetrahedralChirality.Stereo.CLOCKWISE ? MolAtom.CLOCKWISE : MolAtom.ANTICLOCKWISE;
    }

    private static List<MolAtom> mapAll(IAtom[] atoms, Map<IAtom, MolAtom> map) {
        return java.util.Arrays.stream(atoms).map(map::get).toList();
    }

    // ---- writing ----

    /** Writes the structure as SMILES with the given CDK flavour; order receives each atom's position. */
    static String writeSmiles(Molecule mol, int flavour, int[] order) throws IOException {
        try {
            SmilesGenerator generator = new SmilesGenerator(flavour);
            if (mol.isReaction()) {
                IReaction reaction = BUILDER.newInstance(IReaction.class);
                RxnMolecule rxn = RxnMolecule.of(mol);
                List<IAtomContainerSet> roles = List.of(reaction.getReactants(), reaction.getAgents(), reaction.getProducts());
                for (int role = RxnMolecule.REACTANTS; role <= RxnMolecule.PRODUCTS; role++) {
                    for (Molecule m : rxn.getComponents(role)) {
                        roles.get(role).addAtomContainer(toCdk(m, new HashMap<>()));
                    }
                }
                return generator.create(reaction, order);
            }
            return generator.create(toCdk(mol, new HashMap<>()), order);
        } catch (CDKException | RuntimeException e) {
            throw new IOException("Cannot write SMILES: " + e.getMessage(), e);
        }
    }

    /** Writes a query structure as SMARTS. */
    static String writeSmarts(Molecule mol) throws IOException {
        try {
            return Smarts.generate(toCdk(mol, new HashMap<>()));
        } catch (RuntimeException e) {
            throw new IOException("Cannot write SMARTS: " + e.getMessage(), e);
        }
    }

    static IAtomContainer toCdk(Molecule mol, Map<MolAtom, IAtom> map) {
        IAtomContainer container = BUILDER.newAtomContainer();
        for (MolAtom a : mol.atoms()) {
            IAtom atom;
            if (a.getQuery() != null) {
                atom = new QueryAtom(a.getQuery());
            } else if (a.isPseudo()) {
                atom = BUILDER.newInstance(IPseudoAtom.class, a.getAlias());
                atom.setImplicitHydrogenCount(0);
            } else {
                atom = BUILDER.newAtom();
                atom.setAtomicNumber(a.getAtno());
                atom.setSymbol(org.openscience.cdk.config.Elements.ofNumber(a.getAtno()).symbol());
                atom.setImplicitHydrogenCount(a.getImplicitHcount());
                atom.setFormalCharge(a.getCharge());
                atom.setMassNumber(a.getMassno() == 0 ? null : a.getMassno());
            }
            if (mol.getDim() != 0) {
                atom.setPoint2d(new Point2d(a.getX(), a.getY()));
            }
            map.put(a, atom);
            container.addAtom(atom);
            for (int i = 0; i < a.getRadicalValue().getIntValue(); i++) {
                container.addSingleElectron(container.getAtomCount() - 1);
            }
        }
        Map<MolBond, IBond> bondMap = new HashMap<>();
        for (MolBond b : mol.bonds()) {
            IAtom begin = map.get(b.getAtom1()), end = map.get(b.getAtom2());
            IBond bond;
            if (b.getQuery() != null) {
                bond = new QueryBond(begin, end, b.getQuery());
            } else if (b.getType() == MolBond.AROMATIC) {
                bond = BUILDER.newInstance(IBond.class, begin, end, IBond.Order.UNSET);
                bond.setIsAromatic(true);
                begin.setIsAromatic(true);
                end.setIsAromatic(true);
            } else {
                bond = BUILDER.newInstance(IBond.class, begin, end, IBond.Order.values()[Math.min(b.getType(), 3) - 1]);
            }
            bondMap.put(b, bond);
            container.addBond(bond);
        }
        addStereo(mol, container, map, bondMap);
        addSgroups(mol, container, map);
        return container;
    }

    private static void addStereo(Molecule mol, IAtomContainer container, Map<MolAtom, IAtom> map, Map<MolBond, IBond> bondMap) {
        for (MolAtom a : mol.atoms()) {
            if ((a.getStereo() == MolAtom.ANTICLOCKWISE || a.getStereo() == MolAtom.CLOCKWISE) && a.getStereoRefs().size() == 4
                    && a.getStereoRefs().stream().allMatch(map::containsKey)) {
                IAtom[] refs = a.getStereoRefs().stream().map(map::get).toArray(IAtom[]::new);
                ITetrahedralChirality.Stereo s = a.getStereo() == MolAtom.CLOCKWISE
                        ? ITetrahedralChirality.Stereo.CLOCKWISE : ITetrahedralChirality.Stereo.ANTI_CLOCKWISE;
                container.addStereoElement(MolBondUtil.isAlleneCentre(a) ? new ExtendedTetrahedral(map.get(a), refs, s)
                        : new TetrahedralChirality(map.get(a), refs, s));
            }
        }
        for (MolBond b : mol.bonds()) {
            if (b.getCisTrans() == MolBond.CIS || b.getCisTrans() == MolBond.TRANS) {
                IBond focus = bondMap.get(b);
                IBond first = container.getBond(focus.getBegin(), map.get(b.getCisTransRef1()));
                IBond second = container.getBond(focus.getEnd(), map.get(b.getCisTransRef2()));
                if (first != null && second != null) {
                    container.addStereoElement(new DoubleBondStereochemistry(focus, new IBond[]{first, second},
                            b.getCisTrans() == MolBond.CIS ? IDoubleBondStereochemistry.Conformation.TOGETHER
                                    : IDoubleBondStereochemistry.Conformation.OPPOSITE));
                }
            }
        }
    }

    private static void addSgroups(Molecule mol, IAtomContainer container, Map<MolAtom, IAtom> map) {
        List<org.openscience.cdk.sgroup.Sgroup> cdkSgroups = new java.util.ArrayList<>();
        Map<Sgroup, org.openscience.cdk.sgroup.Sgroup> sgMap = new HashMap<>();
        for (Sgroup sg : mol.sgroups()) {
            org.openscience.cdk.sgroup.SgroupType type = POLYMER_TYPES.get(sg.getSgroupType());
            if (type == null) {
                continue;
            }
            org.openscience.cdk.sgroup.Sgroup csg = new org.openscience.cdk.sgroup.Sgroup();
            csg.setType(type);
            sg.atoms().forEach(a -> csg.addAtom(map.get(a)));
            for (IBond bond : container.bonds()) {
                if (csg.getAtoms().contains(bond.getBegin()) != csg.getAtoms().contains(bond.getEnd())) {
                    csg.addBond(bond);
                }
            }
            csg.putValue(SgroupKey.CtabSubScript, sg.getSubscript());
            csg.putValue(SgroupKey.CtabConnectivity, sg.getSuperscript());
            sgMap.put(sg, csg);
            cdkSgroups.add(csg);
        }
        sgMap.forEach((sg, csg) -> {
            if (sg.getParentSgroup() != null && sgMap.containsKey(sg.getParentSgroup())) {
                csg.addParent(sgMap.get(sg.getParentSgroup()));
            }
        });
        if (!cdkSgroups.isEmpty()) {
            container.setProperty("cdk:CtabSgroups", cdkSgroups);
        }
    }

    static int smilesFlavour(String options) {
        int flavour = SmiFlavor.Stereo | SmiFlavor.AtomicMass | SmiFlavor.UseAromaticSymbols;
        if (options.contains("u")) {
            flavour |= SmiFlavor.Canonical;
        }
        return flavour;
    }

    static int cxFlavour(String options) {
        int flavour = smilesFlavour(options) | SmiFlavor.CxAtomLabel | SmiFlavor.CxRadical | SmiFlavor.CxPolymer;
        return options.contains("+c") ? flavour | SmiFlavor.Cx2dCoordinates : flavour;
    }
}
