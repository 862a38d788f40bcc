// Part of the toolkit replacement (stubs/): a compact binary form of the model, small counts and
// indices as single bytes, so that its Huffman code stays small.
//
// Each byte written stands for a value ranked by how often the table of the project's Huffman coder
// sees it, so the most frequent small values get the shortest codes.
// Layout: name flag + 2 * dim, name; atom count, then per atom: atomic number, implicit H,
// a mask of what follows (charge, mass, radical, valence property, alias, stereo, properties,
// coordinates) and those values; bond count, then per bond: atom indices, type + 16 * cis/trans,
// + 64 when flags / 512 follow, cis/trans references; Sgroup count, then per Sgroup: type, atoms, parent, sub, superscript.
package com.beldetia.util.serialization;

import beldetia.struc.AtomProperty;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.util.huffman.SerializedFrequencyTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

public final class MoleculeSerializer {

    private static final int FLAGGED = 64;
    private static final int[] TO_BYTE = IntStream.range(0, 256).boxed()
            .sorted(Comparator.comparingInt(b -> -SerializedFrequencyTable.INSTANCE.getFrequency((byte) (int) b)))
            .mapToInt(Integer::intValue).toArray();
    private static final int[] FROM_BYTE = new int[256];

    static {
        for (int v = 0; v < 256; v++) {
            FROM_BYTE[TO_BYTE[v]] = v;
        }
    }
    private static final int CHARGE = 1, MASS = 2, RADICAL = 4, VALENCE = 8, ALIAS = 16, STEREO = 32, PROPERTIES = 64, XY = 128;

    private MoleculeSerializer() {
    }

    /** @throws IllegalArgumentException for what the form cannot hold: reactions, R-group definitions, queries */
    public static byte[] writeMol(Molecule mol) {
        if (mol.isReaction() || mol.isQuery() || mol instanceof RgMolecule rg && rg.getRgroupCount() > 0) {
            throw new IllegalArgumentException("The serializer holds no reactions, queries or R-group definitions");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte((mol.getName() != null ? 1 : 0) + 2 * mol.getDim());
            if (mol.getName() != null) {
                out.writeUTF(mol.getName());
            }
            List<MolAtom> atoms = mol.atoms();
            writeCount(out, atoms.size());
            for (MolAtom a : atoms) {
                writeAtom(out, a, atoms, mol.getDim() != 0);
            }
            writeCount(out, mol.getBondCount());
            for (MolBond b : mol.bonds()) {
                writeCount(out, atoms.indexOf(b.getAtom1()));
                writeCount(out, atoms.indexOf(b.getAtom2()));
                out.writeByte(b.getType() + 16 * b.getCisTrans() + (b.getFlags() != 0 ? FLAGGED : 0));
                if (b.getFlags() != 0) {
                    writeCount(out, b.getFlags() / 512);
                }
                if (b.getCisTrans() != 0) {
                    writeCount(out, atoms.indexOf(b.getCisTransRef1()));
                    writeCount(out, atoms.indexOf(b.getCisTransRef2()));
                }
            }
            List<Sgroup> sgroups = mol.sgroups();
            writeCount(out, sgroups.size());
            for (Sgroup sg : sgroups) {
                out.writeByte(sg.getSgroupType().ordinal());
                writeCount(out, sg.getAtomCount());
                for (MolAtom a : sg.atoms()) {
                    writeCount(out, atoms.indexOf(a));
                }
                writeCount(out, sgroups.indexOf(sg.getParentSgroup()) + 1);
                out.writeUTF(sg.getSubscript());
                out.writeUTF(sg.getSuperscript());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] result = bytes.toByteArray();
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) TO_BYTE[result[i] & 0xFF];
        }
        return result;
    }

    private static void writeAtom(DataOutputStream out, MolAtom a, List<MolAtom> atoms, boolean xy) throws IOException {
        writeCount(out, a.getAtno());
        writeCount(out, a.getImplicitHcount());
        int mask = (a.getCharge() != 0 ? CHARGE : 0) | (a.getMassno() != 0 ? MASS : 0)
                | (a.getRadicalValue().getIntValue() != 0 ? RADICAL : 0) | (a.getValenceProp() != -1 ? VALENCE : 0)
                | (a.isPseudo() ? ALIAS : 0) | (a.getStereo() != 0 ? STEREO : 0)
                | (!a.propertyKeySet().isEmpty() ? PROPERTIES : 0) | (xy ? XY : 0);
        out.writeByte(mask);
        if ((mask & CHARGE) != 0) {
            out.writeByte(a.getCharge());
        }
        if ((mask & MASS) != 0) {
            out.writeShort(a.getMassno());
        }
        if ((mask & RADICAL) != 0) {
            out.writeByte(a.getRadicalValue().getIntValue());
        }
        if ((mask & VALENCE) != 0) {
            out.writeByte(a.getValenceProp());
        }
        if ((mask & ALIAS) != 0) {
            out.writeUTF(a.getAlias());
        }
        if ((mask & STEREO) != 0) {
            out.writeByte(a.getStereo());
            writeCount(out, a.getStereoRefs().size());
            for (MolAtom ref : a.getStereoRefs()) {
                writeCount(out, atoms.indexOf(ref));
            }
        }
        if ((mask & PROPERTIES) != 0) {
            writeCount(out, a.propertyKeySet().size());
            for (String key : a.propertyKeySet()) {
                out.writeUTF(key);
                Object value = a.getProperty(key);
                out.writeBoolean(value != null);
                if (value != null) {
                    out.writeUTF(value.toString());
                }
            }
        }
        if ((mask & XY) != 0) {
            out.writeDouble(a.getX());
            out.writeDouble(a.getY());
        }
    }

    public static Molecule readMol(byte[] data) {
        byte[] values = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = (byte) FROM_BYTE[data[i] & 0xFF];
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(values))) {
            Molecule mol = new Molecule();
            int header = in.readUnsignedByte();
            mol.setName(header % 2 == 1 ? in.readUTF() : null);
            mol.setDim(header / 2);
            int atomCount = readCount(in);
            List<List<Integer>> stereoRefs = new ArrayList<>();
            for (int i = 0; i < atomCount; i++) {
                stereoRefs.add(readAtom(in, mol));
            }
            for (int i = 0; i < atomCount; i++) {
                if (!stereoRefs.get(i).isEmpty()) {
                    MolAtom a = mol.getAtom(i);
                    a.setStereo(a.getStereo(), stereoRefs.get(i).stream().map(mol::getAtom).toList());
                }
            }
            int bondCount = readCount(in);
            for (int i = 0; i < bondCount; i++) {
                MolAtom a1 = mol.getAtom(readCount(in)), a2 = mol.getAtom(readCount(in));
                int typeAndStereo = in.readUnsignedByte();
                MolBond b = new MolBond(a1, a2, typeAndStereo % 16);
                if ((typeAndStereo & FLAGGED) != 0) {
                    b.setFlags(readCount(in) * 512);
                }
                int cisTrans = (typeAndStereo % FLAGGED) / 16;
                if (cisTrans != 0) {
                    b.setCisTrans(cisTrans, mol.getAtom(readCount(in)), mol.getAtom(readCount(in)));
                }
                mol.add(b);
            }
            int sgroupCount = readCount(in);
            int[] parents = new int[sgroupCount];
            for (int i = 0; i < sgroupCount; i++) {
                SgroupType type = SgroupType.values()[in.readUnsignedByte()];
                Sgroup sg = type == SgroupType.DATA ? new DataSgroup() : new Sgroup(type);
                int n = readCount(in);
                for (int j = 0; j < n; j++) {
                    sg.atoms().add(mol.getAtom(readCount(in)));
                }
                parents[i] = readCount(in);
                sg.setSubscript(in.readUTF());
                sg.setSuperscript(in.readUTF());
                mol.addSgroup(sg);
            }
            for (int i = 0; i < sgroupCount; i++) {
                if (parents[i] != 0) {
                    mol.getSgroup(i).setParentSgroup(mol.getSgroup(parents[i] - 1));
                }
            }
            return mol;
        } catch (IOException | IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Corrupt serialized structure", e);
        }
    }

    private static List<Integer> readAtom(DataInputStream in, Molecule mol) throws IOException {
        MolAtom a = new MolAtom(readCount(in));
        a.setImplicitHcount(readCount(in));
        int mask = in.readUnsignedByte();
        if ((mask & CHARGE) != 0) {
            a.setCharge(in.readByte());
        }
        if ((mask & MASS) != 0) {
            a.setMassno(in.readShort());
        }
        if ((mask & RADICAL) != 0) {
            a.setRadicalValue(AtomProperty.Radical.forIntValue(in.readByte()));
        }
        if ((mask & VALENCE) != 0) {
            a.setValenceProp(in.readByte());
        }
        if ((mask & ALIAS) != 0) {
            a.setAlias(in.readUTF());
        }
        List<Integer> refs = new ArrayList<>();
        if ((mask & STEREO) != 0) {
            int stereo = in.readByte();
            int n = readCount(in);
            for (int i = 0; i < n; i++) {
                refs.add(readCount(in));
            }
            a.setStereo(stereo, List.of());
        }
        if ((mask & PROPERTIES) != 0) {
            int n = readCount(in);
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                a.putProperty(key, in.readBoolean() ? in.readUTF() : null);
            }
        }
        if ((mask & XY) != 0) {
            a.setXY(in.readDouble(), in.readDouble());
        }
        mol.add(a);
        return refs;
    }

    private static void writeCount(DataOutputStream out, int n) throws IOException {
        if (n >= 0 && n < 255) {
            out.writeByte(n);
        } else {
            out.writeByte(255);
            out.writeInt(n);
        }
    }

    private static int readCount(DataInputStream in) throws IOException {
        int n = in.readUnsignedByte();
        return n < 255 ? n : in.readInt();
    }
}
