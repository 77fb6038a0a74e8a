package ln.base_data.permission;

/**
 * Test provider of the caller-supplied StructureService: object 11 is the only child of object 10.
 */
public class TestStructureService implements StructureService {
    @Override
    public boolean isChild(long parentID, long entityID, String childCategory) {
        // Only the pair (10, 11) counts as parent and child; childCategory is ignored.
        return parentID == 10 && entityID == 11;
    }
}
