// Part of the toolkit replacement (stubs/): writes the model as MRV, own XML through javax.xml.
//
// Layout (read back by MrvReader):
//   <mrv name="..." dim="2" rgroups="true">           rgroups: an R-group structure (RgMolecule)
//     <molecule role="reactant|agent|product">         role only in reactions, one element a component
//       <atom id="a1" el="6" alias="R1" x="" y="" charge="" iso="" h="" rad="" val=""
//             stereo="1|2|3" refs="a2 a3 a4 a5" query="[#6;R]"/>
//       <prop atom="a1" key="..." value="..."/>
//       <bond a1="a1" a2="a2" type="1" flags="1024" query="-,=" ct="1|2|3" refs="a3 a4"/>
//       <sgroup type="DATA|SRU|..." atoms="a1 a2" parent="0" sub="field or n" sup="value or ht"/>
//     </molecule>
//     <rgroup id="1" rlogic="0" range="&gt;0"><molecule>...</molecule></rgroup>
//   </mrv>
// Attributes at their default (0, empty, -1 valence) are left out; atom ids are unique in the document.
package beldetia.marvin.io.formats.mrv;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;

import org.openscience.cdk.smarts.Smarts;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class MrvWriter {

    static final String[] ROLES = {"reactant", "agent", "product"};

    private final Document doc;
    private final Map<MolAtom, String> ids = new HashMap<>();

    private MrvWriter(Document doc) {
        this.doc = doc;
    }

    public static String write(Molecule mol) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            new MrvWriter(doc).document(mol);
            StringWriter out = new StringWriter();
            var transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IOException("Cannot write MRV: " + e.getMessage(), e);
        }
    }

    private void document(Molecule mol) {
        Element root = doc.createElement("mrv");
        doc.appendChild(root);
        set(root, "name", mol.getName());
        set(root, "dim", mol.getDim());
        Molecule main = mol;
        if (mol instanceof RgMolecule rg) {
            root.setAttribute("rgroups", "true");
            main = rg.getRoot();
        }
        if (main instanceof RxnMolecule rxn) {
            for (int role = RxnMolecule.REACTANTS; role <= RxnMolecule.PRODUCTS; role++) {
                for (Molecule component : rxn.getComponents(role)) {
                    molecule(root, component).setAttribute("role", ROLES[role]);
                }
            }
        } else {
            molecule(root, main);
        }
        if (mol instanceof RgMolecule rg) {
            for (RgMolecule.Rgroup r : rg.rgroups()) {
                Element e = child(root, "rgroup");
                e.setAttribute("id", String.valueOf(r.id));
                e.setAttribute("rlogic", String.valueOf(r.rlogic));
                e.setAttribute("range", r.range);
                r.members.forEach(m -> molecule(e, m));
            }
        }
    }

    private Element molecule(Element parent, Molecule mol) {
        Element e = child(parent, "molecule");
        for (MolAtom a : mol.atoms()) {
            ids.put(a, "a" + (ids.size() + 1));
        }
        for (MolAtom a : mol.atoms()) {
            Element ae = child(e, "atom");
            ae.setAttribute("id", ids.get(a));
            set(ae, "el", a.getAtno());
            set(ae, "alias", a.getAlias());
            if (mol.getDim() != 0) {
                ae.setAttribute("x", String.valueOf(a.getX()));
                ae.setAttribute("y", String.valueOf(a.getY()));
            }
            set(ae, "charge", a.getCharge());
            set(ae, "iso", a.getMassno());
            set(ae, "h", a.getImplicitHcount());
            set(ae, "rad", a.getRadicalValue().getIntValue());
            if (a.getValenceProp() != -1) {
                ae.setAttribute("val", String.valueOf(a.getValenceProp()));
            }
            set(ae, "stereo", a.getStereo());
            set(ae, "refs", refs(a.getStereoRefs()));
            set(ae, "query", a.getQuery() == null ? null : Smarts.generateAtom(a.getQuery()));
            for (String key : a.propertyKeySet()) {
                Element pe = child(e, "prop");
                pe.setAttribute("atom", ids.get(a));
                pe.setAttribute("key", key);
                set(pe, "value", a.getProperty(key) == null ? null : a.getProperty(key).toString());
            }
        }
        for (MolBond b : mol.bonds()) {
            Element be = child(e, "bond");
            be.setAttribute("a1", ids.get(b.getAtom1()));
            be.setAttribute("a2", ids.get(b.getAtom2()));
            be.setAttribute("type", String.valueOf(b.getType()));
            set(be, "flags", b.getFlags());
            set(be, "query", b.getQuerystr());
            set(be, "ct", b.getCisTrans());
            if (b.getCisTrans() != 0) {
                set(be, "refs", refs(List.of(b.getCisTransRef1(), b.getCisTransRef2())));
            }
        }
        List<Sgroup> sgroups = mol.sgroups();
        for (Sgroup sg : sgroups) {
            Element se = child(e, "sgroup");
            se.setAttribute("type", sg.getSgroupType().name());
            se.setAttribute("atoms", refs(sg.atoms()));
            set(se, "parent", sgroups.indexOf(sg.getParentSgroup()) + 1);
            set(se, "sub", sg.getSubscript());
            set(se, "sup", sg.getSuperscript());
        }
        return e;
    }

    private String refs(List<MolAtom> atoms) {
        return atoms.stream().map(ids::get).collect(Collectors.joining(" "));
    }

    private Element child(Element parent, String name) {
        Element e = doc.createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static void set(Element e, String name, String value) {
        if (value != null && !value.isEmpty()) {
            e.setAttribute(name, value);
        }
    }

    private static void set(Element e, String name, int value) {
        if (value != 0) {
            e.setAttribute(name, String.valueOf(value));
        }
    }
}
