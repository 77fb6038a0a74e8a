/*
 * Marker interface with no members.
 */
package ln.base_data.constraints;

public interface DataConstrainable {
}
