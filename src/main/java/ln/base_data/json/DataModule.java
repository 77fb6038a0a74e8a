/*
 * Registers a serializer and deserializer pair for each of the three readable data collection
 * types. When the module is set up on an ObjectMapper, it also installs NILPropertyFilter under
 * the id "NILPropertyFilter", ahead of whatever filter provider the mapper already had. Lists and
 * sets share IterableSerializer and its "items" layout, which AbstractDataCollectionDeserializer
 * reads. Maps use the "entries" layout of MapSerializer and MapDeserializer.
 */
package ln.base_data.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import ln.base_data.collection.ReadableDataList;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.collection.ReadableDataSet;

/**
 * Module for beans of the library, and overall for support of all {@link ln.base_data.Data} of this library.
 */
public final class DataModule extends SimpleModule {

    public DataModule() {
        super("Data module");

        addSerializer(new IterableSerializer(ReadableDataList.class));
        addDeserializer(ReadableDataList.class, new ListDeserializer());

        addSerializer(new IterableSerializer(ReadableDataSet.class));
        addDeserializer(ReadableDataSet.class, new SetDeserializer());

        addSerializer(ReadableDataMap.class, new MapSerializer());
        addDeserializer(ReadableDataMap.class, new MapDeserializer());
    }

    @Override
    public void setupModule(SetupContext setupContext) {
        // The superclass call comes first so the serializers and deserializers added in the
        // constructor are registered before the filter provider is changed.
        super.setupModule(setupContext);
        Object contextObject = setupContext.getOwner();

        // When the owner is not an ObjectMapper, the serializers are still registered but no
        // filter provider is installed.
        if (contextObject instanceof ObjectMapper) {
            ObjectMapper objectMapper = (ObjectMapper) contextObject;

            SimpleFilterProvider filterProvider = new SimpleFilterProvider().addFilter(
                "NILPropertyFilter",
                new NILPropertyFilter()
            );

            // keep any filter provider already configured as a fallback
            objectMapper.setFilterProvider(
                new FilterProviderChain(filterProvider, objectMapper.getSerializationConfig().getFilterProvider())
            );
        }
    }

}
