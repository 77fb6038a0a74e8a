/*
 * Vendor-neutral type factory; every behaviour comes from the abstract base class.
 */
package ln.base_data.jdbc.impl;

import ln.base_data.jdbc.AbstractJDBCTypeFactory;

public class VendorIndependentJDBCTypeFactory extends AbstractJDBCTypeFactory {

}
