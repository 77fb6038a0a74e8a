/*
 * Classifies a numeric value as finite, not-a-number or infinite.
 */
package ln.base_data.num;

public enum NumberType {

    FINITE_NUMBER,
    NOT_A_NUMBER,
    INFINITY

}
