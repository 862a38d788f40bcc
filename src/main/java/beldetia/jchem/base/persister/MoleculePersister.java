package beldetia.jchem.base.persister;

import beldetia.formats.MolExporter;
import beldetia.jchem.base.persister.method.MoleculeTo2DSmilesPersistencyMethod;
import beldetia.jchem.base.persister.method.MoleculeToCxSmilesPersistencyMethod;
import beldetia.jchem.base.persister.method.MoleculeToCxsmartsPersistencyMethod;
import beldetia.jchem.base.persister.method.MoleculeToMrvPersistencyMethod;
import beldetia.jchem.base.persister.method.MoleculeToSerializedPersistencyMethod;
import beldetia.jchem.base.persister.method.PersistencyMethod;
import beldetia.jchem.base.storage.PersistenceException;
import beldetia.jchem.base.storage.StructureFlag;
import beldetia.jchem.base.storage.StructureFlagSet;
import beldetia.sss.search.MoleculePropertiesUtil;
import beldetia.struc.Molecule;
import beldetia.util.Compression;

import com.beldetia.common.annotations.RemovalDate;
import com.beldetia.common.annotations.SubjectToRemoval;
import com.beldetia.search.model.ChemicalStructure;
import com.beldetia.search.model.MoleculeGraphWrapper;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MoleculePersister {

    private static final Logger LOGGER = Logger.getLogger(MoleculePersister.class.getName());

    private static final String A_DAYLIGHT_FORMAT = "smiles";
    private static final String A_NON_DAYLIGHT_FORMAT = "mrv";

    private static final List<PersistencyMethod<Molecule, PersistedMolecule>> ALL_PERSISTENCY_METHODS =
            List.of(new MoleculeToSerializedPersistencyMethod(),
                    new MoleculeToCxSmilesPersistencyMethod(),
                    new MoleculeToCxsmartsPersistencyMethod(),
                    new MoleculeTo2DSmilesPersistencyMethod(),
                    new MoleculeToMrvPersistencyMethod());

    private static final List<PersistencyMethod<Molecule, PersistedMolecule>> PERSISTENCY_METHODS_WITHOUT_SERIALIZER = ALL_PERSISTENCY_METHODS
            .stream()
            .filter(m -> !(m instanceof MoleculeToSerializedPersistencyMethod))
            .toList();

    private static final List<PersistencyMethod<Molecule, PersistedMolecule>> PERSISTENCY_METHODS_WITHOUT_MRV = ALL_PERSISTENCY_METHODS
            .stream()
            .filter(m -> !(m instanceof MoleculeToMrvPersistencyMethod))
            .toList();

    private static final List<PersistencyMethod<Molecule, PersistedMolecule>> PERSISTENCY_METHODS_WITHOUT_OPTIONALS = ALL_PERSISTENCY_METHODS
            .stream()
            .filter(m -> !(m instanceof MoleculeToSerializedPersistencyMethod))
            .filter(m -> !(m instanceof MoleculeToMrvPersistencyMethod))
            .toList();

    private final PersistedMolecule persistedMolecule;
    private final StructureFlagSet flagsSet;
    private final Molecule dbMol;

    /**
     * Creates a persistent representation using Daylight persistence approaches (cxsmiles, cxsmarts, smiles)
     * @param mol the molecule to persist
     */
    public MoleculePersister(Molecule mol) {
        this(mol, false);
    }

    /**
     * Creates a persistent representation optionally using the serializer as main persistence method,
     * with Daylight persistence approaches as fall back
     * @param mol the molecule to persist
     * @param useSerializer flag to allow using serializer as a persistence method
     */
    public MoleculePersister(Molecule mol, boolean useSerializer) {
        this(mol, useSerializer, false);
    }

    /**
     * Creates a persistent representation trying the persistence approaches in order:
     * serializer (if allowed), Daylight approaches, then MRV (if allowed)
     * @param mol the molecule to persist
     * @param useSerializer flag to allow using serializer as the main persistence method
     * @param useMrv flag to allow MRV as the last fall back persistence method
     */
    public MoleculePersister(Molecule mol, boolean useSerializer, boolean useMrv) {
        dbMol = mol;
        persistedMolecule = writeMolecule(mol, useSerializer, useMrv);
        flagsSet = StructureFlagSet.empty();
        if (persistedMolecule != null) {
            persistedMolecule.getPersistedFormat().getStructureFlag().ifPresent(flagsSet::add);
            if (MoleculePropertiesUtil.isDaylightFormat(mol.getInputFormat())) {
                flagsSet.add(StructureFlag.DAYLIGHT_MODE);
            }
        }
    }

    private PersistedMolecule writeMolecule(Molecule mol, boolean useSerializer, boolean useMrv) {

        for (PersistencyMethod<Molecule, PersistedMolecule> persistencyMethod : getActualPersistencyMethods(useSerializer, useMrv)) {
            try {
                if (LOGGER.isLoggable(Level.FINEST))
                    LOGGER.finest("Trying " + persistencyMethod.getClass().getSimpleName());
                Optional<PersistedMolecule> persistedMolecule = persistencyMethod.write(mol);
                if (!persistedMolecule.isPresent()) {
                    continue;
                }
                return persistedMolecule.get();
            }
            // log error using method name and mol representations (important when error in persistency method)
            catch (Exception e) {
                if (LOGGER.isLoggable(Level.WARNING))
                    LOGGER.log(Level.WARNING, "Exception caught while trying persistency method: " + persistencyMethod.getClass().getSimpleName() + " (see below for the problematic molecule)", e);
                logMolecule(Level.WARNING, mol);
            }
        }
        // none of the persistency methods could persist the molecule
        return null;
    }

    /**
     * Logs the molecule to the specified level
     * @param logLevel log level to be used
     * @param mol molecule to log
     */
    public void logMolecule(Level logLevel, Molecule mol) {
        if (!LOGGER.isLoggable(logLevel)) {
            return;
        }
        String mrv = "";
        try {
            mrv = MolExporter.exportToFormat(mol, A_NON_DAYLIGHT_FORMAT);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        LOGGER.log(logLevel, mrv);
    }

    /**
     * Parse molecule persistency string without knowledge of the format or method that was used to generate it
     *
     * @param dbMolString String representing the molecule in DB
     * @param flags the flag set for the persisted molecule data
     * @throws Exception on any parsing issue
     */
    public MoleculePersister(String dbMolString, StructureFlagSet flags) throws Exception {
        this(dbMolString, null, flags);
    }

    @Deprecated(forRemoval = true)
    public MoleculePersister(String dbMolString, StructureFlagSet flags, boolean useSerializer) throws Exception {
        this(dbMolString, null, flags);
    }

    /**
     * Parse molecule persistency data without knowledge of the format or method that was used to generate it
     *
     * @param dbMolBytes Array of bytes representing the molecule in DB
     * @param flags the flag set for the persisted molecule data
     * @throws Exception on any parsing issue
     */
    public MoleculePersister(byte[] dbMolBytes, StructureFlagSet flags) throws Exception {
        this(null, dbMolBytes, flags);
    }

    private MoleculePersister(String dbMolString, byte[] dbMolBytes, StructureFlagSet flags) throws Exception {
        this.flagsSet = flags;

        if (dbMolString == null
            && dbMolBytes == null) {
            this.persistedMolecule = null;
            this.dbMol = null;
            return;
        }
        PersistedFormatType format = PersistedFormatType.fromStructureFlagSet(flags);
        persistedMolecule = new PersistedMolecule(dbMolString, dbMolBytes, format);
        dbMol = readMolecule(persistedMolecule);
        dbMol.setInputFormat(flags.isDaylightFormat() ? A_DAYLIGHT_FORMAT : A_NON_DAYLIGHT_FORMAT);
    }

    private Molecule readMolecule(PersistedMolecule persistedMolecule) throws PersistenceException {
        for (PersistencyMethod<Molecule, PersistedMolecule> persistencyMethod : ALL_PERSISTENCY_METHODS) {
            if (LOGGER.isLoggable(Level.FINEST))
                LOGGER.finest("Trying " + persistencyMethod.getClass().getSimpleName());
            Optional<Molecule> molecule = persistencyMethod.read(persistedMolecule);
            if (molecule.isPresent()) {
                return molecule.get();
            }
        }
        throw new PersistenceException("Failed to unpersist molecule.");
    }

    private static List<PersistencyMethod<Molecule, PersistedMolecule>> getActualPersistencyMethods(boolean useSerializer, boolean useMrv) {
        if (useSerializer) {
            return useMrv ? ALL_PERSISTENCY_METHODS : PERSISTENCY_METHODS_WITHOUT_MRV;
        }
        else {
            return useMrv ? PERSISTENCY_METHODS_WITHOUT_SERIALIZER : PERSISTENCY_METHODS_WITHOUT_OPTIONALS;
        }
    }

    /**
     * @return String representing the molecule
     */
    public String getStringRepresentation() {
        return persistedMolecule != null ? persistedMolecule.getPersistedData() : null;
    }

    /**
     * @return Array of bytes representing the molecule
     */
    public byte[] getByteArrayRepresentation() {
        return persistedMolecule != null ? persistedMolecule.getPersistedDataAsBytes() : null;
    }

    /**
     *
     * @param dbMolBytes Compressed array of bytes representing the molecule
     * @param flags the flag set for the persisted molecule data
     * @return a new persister object with the same molecule as represented by the given data
     * @throws Exception on any decompression or parsing error
     */
    public static MoleculePersister readCompressed(byte[] dbMolBytes, StructureFlagSet flags) throws Exception {
        dbMolBytes = Compression.decompressBasedOnFormat(dbMolBytes, flags);
        return new MoleculePersister(dbMolBytes, flags);
    }

    /**
     * @return Compressed array of bytes representing the molecule
     */
    public byte[] getCompressedByteArrayRepresentation() {
        return Compression.compressBasedOnFormat(getByteArrayRepresentation(), this.flagsSet);
    }

    /**
     * @return The structure flags of the persisted format
     */
    public StructureFlagSet getFlags() {
        return flagsSet;
    }

    /**
     * @return Unpersisted form of an object
     */
    public Molecule getMolecule() {
        return dbMol;
    }

    /**
     * @return Unpersisted form of an object
     */
    public ChemicalStructure getChemicalStructure() {
        return dbMol != null ? new MoleculeGraphWrapper(dbMol) : null;
    }

    /**
     * @return Unpersisted form of an object
     */
    @Deprecated(forRemoval = true)
    @SubjectToRemoval(date = RemovalDate.JUL_01_2025)
    public ChemicalStructure getMol() {
        return getChemicalStructure();
    }

}
