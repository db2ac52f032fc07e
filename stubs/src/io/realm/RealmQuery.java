// Stands in for Realm's io.realm.RealmQuery: conditions on fields read by reflection, field names as
// the callers spell them, checked against the in-memory store when results are read.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Queries the in-memory store: each equalTo or contains call adds a test to the query's own
 * condition list, and findFirst, max and the results of findAll read each row's fields by
 * reflection over a snapshot of that class's rows, sorting only afterwards.
 */
public class RealmQuery<E extends RealmModel> {
    interface Condition {
        boolean test(Object row);
    }

    final Realm realm;
    final Class<E> clazz;
    final List<Condition> conditions;

    RealmQuery(Realm realm, Class<E> clazz, List<Condition> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
    }

    private RealmQuery<E> with(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return with(row -> {
            Object field = read(row, fieldName);
            if (field == null || value == null) return field == value;
            return casing == Case.INSENSITIVE ? ((String) field).equalsIgnoreCase(value) : field.equals(value);
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return with(row -> {
            Object field = read(row, fieldName);
            return field == null || value == null ? field == value : ((Number) field).longValue() == value;
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return with(row -> Objects.equals(read(row, fieldName), value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return with(row -> {
            Object field = read(row, fieldName);
            if (field == null || value == null) return false;
            return casing == Case.INSENSITIVE
                    ? ((String) field).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : ((String) field).contains(value);
        });
    }

    public E findFirst() {
        List<E> rows = evaluate(null, Sort.ASCENDING);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName, sortOrder);
    }

    /** The largest value of a numeric field (Long for whole numbers), or null when nothing matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : evaluate(null, Sort.ASCENDING)) {
            Number value = (Number) read(row, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) max = value;
        }
        if (max instanceof Float || max instanceof Double) return max.doubleValue();
        return max == null ? null : max.longValue();
    }

    /** The stored rows that meet every condition, in insertion order or sorted by sortField. */
    @SuppressWarnings("unchecked")
    List<E> evaluate(String sortField, Sort sortOrder) {
        List<E> rows = new ArrayList<>();
        for (Object row : realm.store.snapshot(clazz)) {
            boolean match = true;
            for (Condition condition : conditions) match = match && condition.test(row);
            if (match) rows.add((E) row);
        }
        if (sortField != null) {
            Comparator<E> order = (a, b) -> compare(read(a, sortField), read(b, sortField));
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    /** Nulls first; text by letters regardless of case, then by case. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) {
            int order = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /**
     * A misspelt field name throws here only when a row is tested, so a query over an empty table
     * never fails, unlike Realm, which checks field names as each condition is added.
     */
    static Object read(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return read(row, c.getDeclaredField(fieldName));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + row.getClass().getSimpleName());
    }

    static Object read(Object row, Field field) {
        try {
            field.setAccessible(true);
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return field;
        }
        return null;
    }

    /** The object's identity and stored field values, to tell whether it changed. */
    static List<Object> state(Object row) {
        List<Object> state = new ArrayList<>();
        state.add(System.identityHashCode(row));
        for (Class<?> c = row.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                Object value = read(row, field);
                state.add(value != null && value.getClass().isArray() ? Arrays.deepToString(new Object[]{value}) : value);
            }
        }
        return state;
    }
}
