// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
module com.lucanet.base {
    exports com.lucanet.base.collection;
    exports com.lucanet.base.collection.iterate;
    exports com.lucanet.base.collection.list;
    exports com.lucanet.base.collection.map;
    exports com.lucanet.base.collection.set;
}
