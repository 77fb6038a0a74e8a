// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
module ln.base_lang {
    exports ln.base_lang;
    exports ln.base_lang.qftest;
}
