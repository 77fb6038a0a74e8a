package ln.base_data.permission;

import ln.base_lang.MultipleInstancesAllowedService;

/**
 * Defines a service to acquire structural information, like e.g. hierarchies.
 */
public interface StructureService extends MultipleInstancesAllowedService {
    /**
     * Tests if a entity with the given {@code parentID} is the parent of the
     * object with the {@code entityID} which is of the {@code childCategory}.
     * Returns {@code true} if this is the case.
     *
     * @param parentID      ID of the supposed parent.
     * @param entityID      Child object ID.
     * @param childCategory Category these objects belong.
     * @return {@code true} if the entity with the {@code parentID} is really
     * the parent of the object with the {@code entityID}.
     */
    boolean isChild(long parentID, long entityID, String childCategory);
}
