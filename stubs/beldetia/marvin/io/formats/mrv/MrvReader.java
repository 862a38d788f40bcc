// Part of the toolkit replacement (stubs/): reads the MRV that MrvWriter describes, through javax.xml.
package beldetia.marvin.io.formats.mrv;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.DataSgroup;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.isomorphism.matchers.Expr;
import org.openscience.cdk.isomorphism.matchers.QueryAtom;
import org.openscience.cdk.isomorphism.matchers.QueryBond;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smarts.Smarts;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MrvReader {

    private final Map<String, MolAtom> atoms = new HashMap<>();

    private MrvReader() {
    }

    public static Molecule read(String text) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            var builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("Not well-formed MRV: " + e.getMessage(), e);
        }
        if (!root.getTagName().equals("mrv")) {
            throw new IOException("Not MRV: the root element is <" + root.getTagName() + ">");
        }
        try {
            return new MrvReader().document(root);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read MRV: " + e.getMessage(), e);
        }
    }

    private Molecule document(Element root) throws IOException {
        List<Element> molecules = children(root, "molecule");
        Molecule main;
        if (molecules.stream().anyMatch(m -> m.hasAttribute("role"))) {
            RxnMolecule rxn = new RxnMolecule();
            for (Element m : molecules) {
                int role = Arrays.asList(MrvWriter.ROLES).indexOf(m.getAttribute("role"));
                if (role < 0) {
                    throw new IOException("Unknown reaction role: " + m.getAttribute("role"));
                }
                rxn.addComponent(molecule(m, new Molecule()), role);
            }
            main = rxn;
        } else {
            main = molecules.isEmpty() ? new Molecule() : molecule(molecules.get(0), new Molecule());
        }
        Molecule result = main;
        if (Boolean.parseBoolean(root.getAttribute("rgroups"))) {
            RgMolecule rg = new RgMolecule();
            rg.setRoot(main);
            for (Element r : children(root, "rgroup")) {
                RgMolecule.Rgroup rgroup = new RgMolecule.Rgroup(Integer.parseInt(r.getAttribute("id")),
                        integer(r, "rlogic", 0), r.getAttribute("range"));
                for (Element m : children(r, "molecule")) {
                    rgroup.members.add(molecule(m, new Molecule()));
                }
                rg.rgroups().add(rgroup);
            }
            result = rg;
        }
        result.setName(root.hasAttribute("name") ? root.getAttribute("name") : null);
        result.setDim(integer(root, "dim", 0));
        return result;
    }

    private Molecule molecule(Element e, Molecule mol) throws IOException {
        for (Element ae : children(e, "atom")) {
            MolAtom a = new MolAtom(integer(ae, "el", 0));
            a.setAlias(ae.hasAttribute("alias") ? ae.getAttribute("alias") : null);
            a.setXY(decimal(ae, "x"), decimal(ae, "y"));
            a.setCharge(integer(ae, "charge", 0));
            a.setMassno(integer(ae, "iso", 0));
            a.setImplicitHcount(integer(ae, "h", 0));
            a.setRadicalValue(beldetia.struc.AtomProperty.Radical.forIntValue(integer(ae, "rad", 0)));
            a.setValenceProp(integer(ae, "val", -1));
            if (ae.hasAttribute("query")) {
                a.setQuery(atomQuery(ae.getAttribute("query")));
            }
            atoms.put(ae.getAttribute("id"), a);
            mol.add(a);
        }
        for (Element ae : children(e, "atom")) {
            if (ae.hasAttribute("stereo")) {
                atoms.get(ae.getAttribute("id")).setStereo(integer(ae, "stereo", 0), refs(ae.getAttribute("refs")));
            }
        }
        for (Element pe : children(e, "prop")) {
            atom(pe.getAttribute("atom")).putProperty(pe.getAttribute("key"), pe.hasAttribute("value") ? pe.getAttribute("value") : null);
        }
        for (Element be : children(e, "bond")) {
            MolBond b = new MolBond(atom(be.getAttribute("a1")), atom(be.getAttribute("a2")), integer(be, "type", 1));
            b.setFlags(integer(be, "flags", 0));
            if (be.hasAttribute("query")) {
                b.setQuery(bondQuery(be.getAttribute("query")));
            }
            if (be.hasAttribute("ct")) {
                List<MolAtom> refs = refs(be.getAttribute("refs"));
                b.setCisTrans(integer(be, "ct", 0), refs.get(0), refs.get(1));
            }
            mol.add(b);
        }
        List<Element> sgroupElements = children(e, "sgroup");
        for (Element se : sgroupElements) {
            SgroupType type = SgroupType.valueOf(se.getAttribute("type"));
            Sgroup sg = type == SgroupType.DATA ? new DataSgroup() : new Sgroup(type);
            sg.atoms().addAll(refs(se.getAttribute("atoms")));
            sg.setSubscript(se.getAttribute("sub"));
            sg.setSuperscript(se.getAttribute("sup"));
            mol.addSgroup(sg);
        }
        for (int i = 0; i < sgroupElements.size(); i++) {
            int parent = integer(sgroupElements.get(i), "parent", 0);
            if (parent != 0) {
                mol.getSgroup(i).setParentSgroup(mol.getSgroup(parent - 1));
            }
        }
        if (mol.atoms().stream().anyMatch(a -> a.getX() != 0 || a.getY() != 0)) {
            mol.setDim(2);
        }
        return mol;
    }

    private MolAtom atom(String id) throws IOException {
        MolAtom a = atoms.get(id);
        if (a == null) {
            throw new IOException("No atom with id '" + id + "'");
        }
        return a;
    }

    private List<MolAtom> refs(String ids) throws IOException {
        List<MolAtom> refs = new ArrayList<>();
        for (String id : ids.trim().split("\\s+")) {
            if (!id.isEmpty()) {
                refs.add(atom(id));
            }
        }
        return refs;
    }

    private static Expr atomQuery(String smarts) throws IOException {
        IAtomContainer q = parseSmarts(smarts);
        return ((QueryAtom) q.getAtom(0)).getExpression();
    }

    private static Expr bondQuery(String smarts) throws IOException {
        IAtomContainer q = parseSmarts("*" + smarts + "*");
        return ((QueryBond) q.getBond(0)).getExpression();
    }

    private static IAtomContainer parseSmarts(String smarts) throws IOException {
        IAtomContainer q = SilentChemObjectBuilder.getInstance().newAtomContainer();
        if (!Smarts.parse(q, smarts)) {
            throw new IOException("Bad query '" + smarts + "' in MRV: " + Smarts.getLastErrorMesg());
        }
        return q;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (var n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c && c.getTagName().equals(name)) {
                result.add(c);
            }
        }
        return result;
    }

    private static int integer(Element e, String name, int fallback) {
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : fallback;
    }

    private static double decimal(Element e, String name) {
        return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name).trim()) : 0;
    }
}
