/**
 * Declares an open module, so every package is open to reflection at runtime, which lets Jackson
 * read fields of any visibility. It exports its packages, reads its library modules, looks up
 * several services through ServiceLoader and registers its own data type provider and Jackson
 * module.
 */
open module ln.base_data {
    requires java.sql;
    requires ln.base_util;
    requires org.apache.commons.codec;
    // Static requirement: needed at compile time, optional at run time.
    requires static org.jetbrains.annotations;
    requires org.eclipse.collections.impl;
    requires org.eclipse.collections.api;
    requires jdk.unsupported;
    requires com.lucanet.base;
    // Transitive, so any module reading this one also reads ln.base_lang.
    requires transitive ln.base_lang;
    requires java.desktop;
    requires org.apache.commons.lang3;
    requires ln.deprecated_collection;
    requires com.fasterxml.jackson.databind;
    requires com.fasterxml.jackson.annotation;
    exports ln.base_data.num.formula;
    exports ln.base_data.function;
    exports ln.base_data.jdbc;
    exports ln.base_data.other;
    exports ln.base_data.modeling.table;
    exports ln.base_data.locale.parse;
    exports ln.base_data.jdbc.impl;
    exports ln.base_data.time.period.parsers;
    exports ln.base_data.text;
    exports ln.base_data.num;
    exports ln.base_data.time.financial;
    exports ln.base_data.i18n;
    exports ln.base_locale;
    exports ln.base_encode;
    exports ln.base_data.locale;
    exports ln.base_data.constraints;
    exports ln.base_data.time.period.formats;
    exports ln.base_data.jdbc.urlhandler;
    exports ln.base_data.jdbc.urlhandler.parser;
    exports ln.base_data.modeling.element;
    exports ln.base_data.locale.format;
    exports ln.base_data.permission;
    exports ln.base_data.collection;
    exports ln.base_data.time.period;
    exports ln.base_data.time.point;
    exports ln.base_data;
    exports ln.base_data.time;
    exports ln.base_data.identifier;
    exports ln.base_data.locale.dict;
    exports ln.base_data.time.point.parsers;
    exports ln.base_data.connection;
    exports ln.base_data.spi;
    exports ln.base_data.uri;
    exports ln.base_data.time.point.formats;
    exports ln.base_data.other.symbol;
    exports ln.base_data.decode;
    exports ln.base_data.time.interval;
    exports ln.base_data.json;

    // Each uses clause lets code in this module load implementations of that interface through
    // ServiceLoader.
    uses ln.base_locale.BaseLocaleManagerService;
    uses ln.base_encode.OTPKeyService;
    uses ln.base_data.spi.DataTypesProviderService;
    uses ln.base_data.permission.StructureService;
    uses ln.base_data.DataService;
    uses ln.base_data.IconService;
    uses ln.base_data.i18n.LocalizationService;

    // Registers the core provider, so ServiceLoader lookups of DataTypesProviderService, including
    // this module's own, find it.
    provides ln.base_data.spi.DataTypesProviderService
            with ln.base_data.spi.CoreStaticDataTypesProviderService;
    // Registers DataModule as a Jackson Module, so ObjectMapper.findModules can discover it.
    provides com.fasterxml.jackson.databind.Module
            with ln.base_data.json.DataModule;
}
