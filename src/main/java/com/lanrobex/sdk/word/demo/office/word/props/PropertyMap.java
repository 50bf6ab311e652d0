package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.util.ExternalSparseArray;

/**
 * Implementation of the {@link ElementProperties} that ensures proper
 * property key to value bindings.
 */
public class PropertyMap extends ElementProperties {

    private static final long serialVersionUID = 1969728616862648505L;

    protected ExternalSparseArray properties =
            new ExternalSparseArray(5);

    /**
     * Copies values that were not explicitly set from list of
     * properties identified by keys in <code>ids</code>.
     *
     * @param src the source object
     * @param ids a list of ids
     */
    public void copyListed(ElementProperties src, int[] ids) {

        // Only keys with no value here are taken from src, so values already set here win. Keys
        // missing in src are skipped.
        int count = ids.length;
        for (int i = 0; i < count; i++) {
            if (getProperty(ids[i]) == null) {
                Property p = src.getProperty(ids[i]);
                if (p != null) {
                    putProperty(ids[i], p);
                }
            }
        }
    }

    @Override
    public ElementProperties copy() {
        final PropertyMap toReturn = (PropertyMap) super.copy();
        // A fresh array sized to the current entry count, so later puts on the copy and on this
        // map do not reach each other.
        toReturn.properties = new ExternalSparseArray(properties.size());
        this.applyTo(toReturn);
        return toReturn;
    }

    /**
     * Writes straight into pm's array without pm's acceptsProperty check. Existing keys in pm are
     * overwritten, and the Property objects are shared, not copied.
     */
    @Override
    public void applyTo(PropertyMap pm) {
        final int s = properties.size();
        for (int i = 0; i < s; i++) {
            final int k = properties.keyAt(i);
            final Property p = (Property) properties.valueAt(i);

            pm.properties.put(k, p);
        }
    }

    @Override
    public final Property findProperty(int key) {
        return (Property) properties.get(key);
    }

    @Override
    public boolean isEmpty() {
        return properties.size() == 0;
    }

    /**
     * Checks whether <code>value</code> may be stored under <code>key</code>;
     * accepts every value by default.
     * @param key
     * @param value
     * @return <code>true</code> if <code>value</code> is accepted for <code>key</code>, <code>false</code> otherwise
     */
    public boolean acceptsProperty(int key, Property value) {
        return true;
    }

    public void removeAll() {
        properties.clear();
    }

    public final void removeProperty(int key) {
        properties.delete(key);
    }

    public final void setProperty(int key, Property value) {
        putProperty(key, value);
    }

    public final void putProperty(int key, Property value) {
        // Property.EMPTY is stored under any key without asking acceptsProperty. A rejected value
        // throws and leaves the map unchanged.
        if (!Property.EMPTY.equalTo(value) && !acceptsProperty(key, value)) {
            throw new IllegalArgumentException("Wrong property.");
        }
        properties.put(key, value);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final int sz = properties.size();
        for (int i = 0; i < sz; i++) {
            final int k = properties.keyAt(i);
            final Property p = (Property) properties.valueAt(i);

            // Keys without a registered name are printed as their number.
            final String id = IntConstantRegistry.nameOf(k);

            if (id == null)
                sb.append(k);
            else {
                sb.append(id);
            }
            sb.append("=");
            sb.append(p.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Never throws; the result is copy(), so it has its own entry array.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
