// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
module ln.deprecated_collection {
    requires transitive com.lucanet.base;

    exports ln.base_collection;
    exports ln.base_collection.impl;
}
