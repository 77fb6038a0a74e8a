/*
 * Contract for a provider that returns the data types it wants registered, as a
 * MultipleInstancesAllowedService.
 */
package ln.base_data.spi;

import java.util.Collection;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_lang.MultipleInstancesAllowedService;

public interface DataTypesProviderService extends MultipleInstancesAllowedService {
    Collection<DataType<? extends Data>> getDataTypesToRegister();
}
