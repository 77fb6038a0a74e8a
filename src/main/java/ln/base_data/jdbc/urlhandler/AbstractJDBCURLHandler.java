/*
 * Converts between one style of JDBC URL and a map of config keys. A subclass constructor
 * registers its URL properties, which are always walked before the four shared ones (catalog,
 * scheme, user, password). Parsing gives each property the text the previous one left, so
 * registration order is parse order; building appends each property's text after getUrlStart. A
 * separate GUI list holds the visible properties in display order for row lookup.
 */
package ln.base_data.jdbc.urlhandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import ln.base_data.jdbc.JDBCDatabase.DatabaseConfigKey;
import ln.base_data.jdbc.urlhandler.parser.ParseResult;

public abstract class AbstractJDBCURLHandler {
    /**
     * Static, so one list serves every handler; only the static block below adds to it.
     */
    private static final List<Property> sharedProperties = new LinkedList<Property>();

    static {
        sharedProperties.add(new Property(DatabaseConfigKey.Catalog));
        sharedProperties.add(new Property(DatabaseConfigKey.Scheme));
        sharedProperties.add(new Property(DatabaseConfigKey.Username));
        sharedProperties.add(new Property(DatabaseConfigKey.Password));
    }
	
	/**
	 * Filled by the subclass constructor; its order is both parse and build order.
	 */
	private final List<Property> dbDependentProperties = new LinkedList<Property>();
    /**
     * Visible registered properties in display order, then the shared ones; getConfigKeyForRow
     * indexes into it.
     */
    private final List<Property> guiOrderedProperties = new LinkedList<Property>();

	public AbstractJDBCURLHandler() {}
	
	protected abstract String getUrlStart();
	
	/**
	 * Writes into configMap as a side effect, so callers must pass a writable map.
	 */
	public String buildUrlString(Map<DatabaseConfigKey, Object>  configMap) {
		StringBuilder newUrlSB = new StringBuilder();
		newUrlSB.append(getUrlStart());

        Iterator<Property> it = new PropertyIterator();
		while (it.hasNext()) {
            Property prop = it.next();
			Object value = configMap.get(prop.getConfigKey());

			// The local value stays null, so the host still counts as missing in the checks below.
			if (value == null && prop.getConfigKey() == DatabaseConfigKey.Host) {
				// a missing host is stored as an empty string
				configMap.put(prop.getConfigKey(), "");
			}

            // Invisible properties are still asked to render even with a null value; a null
            // rendering adds nothing.
            if(value == null && prop.isVisible()) {
                continue;
            }
			
			String strParsedProperty = prop.parsePropertyToString(value);
			if (strParsedProperty != null) newUrlSB.append(strParsedProperty);
		}		
		
		return newUrlSB.toString();
	}

    /**
     * Each parser returns the rest of the URL for the next one; keys with no parsed value are left
     * out rather than mapped to null. Null or empty input gives an empty map.
     */
    public final Map<DatabaseConfigKey, Object> parseConfigMapFromUrl(String urlString) {
		Map<DatabaseConfigKey, Object> hmResult = new HashMap<DatabaseConfigKey, Object>();

	    if (urlString == null || urlString.length() == 0) return hmResult;

		ParseResult pprResult = null;

        Iterator<Property> it = new PropertyIterator();
		while (it.hasNext()) {
            Property prop = it.next();
			pprResult = prop.parsePropertyFromString(urlString);
			// A null ParseResult leaves the remaining text unchanged for the next property.
			if (pprResult != null) {
				if (pprResult.getResultProperty() != null) hmResult.put(prop.getConfigKey(), pprResult.getResultProperty());
				urlString = pprResult.getUrlToParse();
			}
		}

		return hmResult;
    }

    public List<DatabaseConfigKey> getAllConfigKeysGUIOrderList() {
        List<DatabaseConfigKey> result = new LinkedList<DatabaseConfigKey>();

        for (Property prop : guiOrderedProperties) {
            result.add(prop.getConfigKey());
        }

        return result;
    }

    /**
     * Unlike the GUI list, this keeps invisible registered properties too.
     */
    public List<DatabaseConfigKey> getAllConfigKeysOrderList() {
        List<DatabaseConfigKey> result = new LinkedList<DatabaseConfigKey>();

        for (Property prop : dbDependentProperties) {
            result.add(prop.getConfigKey());
        }

        for (Property prop : sharedProperties) {
            result.add(prop.getConfigKey());
        }

        return result;
    }

    /**
     * A row outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public final DatabaseConfigKey getConfigKeyForRow(int row) {
        List<DatabaseConfigKey> lRows = new ArrayList<DatabaseConfigKey>();

        for (Property prop : guiOrderedProperties) {
            lRows.add(prop.getConfigKey());
        }

        return lRows.get(row);
    }

    /**
     * Hook for subclasses to seed defaults into a config map; the base adds nothing.
     */
    public void fillDefaultValues(Map<DatabaseConfigKey, Object> configMap) {
		/* do nothing */
	}

	public boolean canHandleUrl(String urlString) {
		return (urlString != null && urlString.startsWith(getUrlStart()));
	}

    /**
     * The shared keys, Url and Driver are accepted by every handler; other keys only if a
     * registered property uses them.
     */
    public final boolean canHandleConfigKey(DatabaseConfigKey key) {
        if (key == DatabaseConfigKey.Catalog) return true;
        if (key == DatabaseConfigKey.Scheme) return true;
        if (key == DatabaseConfigKey.Username) return true;
        if (key == DatabaseConfigKey.Password) return true;

        if (key == DatabaseConfigKey.Url) return true;
        if (key == DatabaseConfigKey.Driver) return true;

        Iterator<Property> it = new PropertyIterator();
        while (it.hasNext()) {
            Property prop = it.next();
            if (prop.getConfigKey() == key) return true;
        }

        return false;
    }

    /**
     * Any key other than these six, even one this handler never uses, counts as changing the URL.
     */
    public boolean isUrlChangingProperty(DatabaseConfigKey key) {
        if (key == DatabaseConfigKey.Url) return false;
        if (key == DatabaseConfigKey.Driver) return false;
        if (key == DatabaseConfigKey.Catalog) return false;
        if (key == DatabaseConfigKey.Scheme) return false;
        if (key == DatabaseConfigKey.Username) return false;
        if (key == DatabaseConfigKey.Password) return false;

        return true;
    }
	
	public void validateURL(String urlString) throws InvalidUrlException {
		// do nothing
	}

    /**
     * Plain Property entries and unknown keys give an empty string.
     */
    public String getDelimitersAsString(DatabaseConfigKey key) {
        for (Property prop : dbDependentProperties) {
            if (prop.getConfigKey() != key) continue;
            if (!(prop instanceof UrlProperty)) continue;
            return (((UrlProperty)prop).getDelimitersAsString());
        }

        return "";
    }

    /**
     * Must list every registered property, so it runs after registration; invisible ones are
     * dropped and the shared ones appended. Because it is protected, a subclass may call it again
     * to reorder the GUI.
     */
    protected void setPropertiesOrderForGUI(Property... sortProps) {
        if (sortProps.length != dbDependentProperties.size()) throw new IllegalStateException("sort-properties count (" + sortProps.length +") does not equal parse-properties count (" + dbDependentProperties.size() + ")!");

        guiOrderedProperties.clear();
        for (Property prop : sortProps) {
            if (!dbDependentProperties.contains(prop)) throw new IllegalStateException("Property '" + Arrays.toString(sortProps) + "' not included, must be added first!");
            if(prop.isVisible()) {
                guiOrderedProperties.add(prop);
            }
        }
        guiOrderedProperties.addAll(sharedProperties);
    }

    /**
     * Replaces any earlier registration and resets the GUI order to the given order.
     */
    protected final void setDBDependendPropertiesToParse(Property... props) {
        dbDependentProperties.clear();
        dbDependentProperties.addAll(Arrays.asList(props));
        setPropertiesOrderForGUI(props);
    }
	
    // iterates the db dependent properties first, then the shared ones
    private final class PropertyIterator implements Iterator<Property>
    {
        /**
         * Changing either list while an iterator is in use may make LinkedList's iterator throw
         * ConcurrentModificationException.
         */
        private final Iterator<Property> sharedIterator = sharedProperties.iterator();
        private final Iterator<Property> dbDependentIterator = dbDependentProperties.iterator();

        @Override
        public boolean hasNext() {
            return (dbDependentIterator.hasNext() || sharedIterator.hasNext());
        }

        @Override
        public Property next() {
            if (!hasNext()) throw new NoSuchElementException();

            if (dbDependentIterator.hasNext()) return dbDependentIterator.next();
            return sharedIterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("snh: property-remove not supported!");
        }
    }
}
