// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
module ln.base_util {
    exports ln.base_util;
}
