/*
 * Read-only view of a structure's kind flags, validation message and name.
 */
package beldetia.jchem.base.persister;

public interface BasicMoleculeTypeData {

    boolean isEmpty();

    boolean isQuery();

    boolean isReaction();

    boolean isMarkush();

    String getErrorsInRepresentation();

    String getName();
}
