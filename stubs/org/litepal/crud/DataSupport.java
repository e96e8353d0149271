package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for LitePal's DataSupport: a model class is a table (named after the class) with an
 * "id" column and one column per field of a simple type (numbers, boolean, String), mapped by
 * reflection. Conditions are a where clause with "?" and its values, passed as SQL parameters.
 */
public class DataSupport {
    private long baseObjId;

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        return db.delete(name(modelClass), clause(conditions), args(conditions));
    }

    /** Inserts this object, or updates its row when it was saved or found before. */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values(this, false);
        if (baseObjId > 0 && db.update(name(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = db.insert(name(getClass()), null, values);
        setId(this, baseObjId);
        return baseObjId > 0;
    }

    /** Writes the fields of this object that hold a non-default value into every matching row. */
    public int updateAll(String... conditions) {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(name(getClass()), values, clause(conditions), args(conditions));
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = table(modelClass);
        List<T> list = new ArrayList<>();
        Cursor c = db.query(name(modelClass), null, clause(conditions), args(conditions), null, null, "id");
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                long id = c.getLong(c.getColumnIndex("id"));
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (isId(f)) {
                        setNumber(f, item, id);
                    } else if (i >= 0 && !c.isNull(i)) {
                        read(f, item, c, i);
                    }
                }
                if (item instanceof DataSupport) {
                    ((DataSupport) item).baseObjId = id;
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") && (f.getType() == int.class || f.getType() == long.class);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && type(f) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String type(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == boolean.class || t == Integer.class
                || t == Long.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** Creates the table, or adds the columns of fields that are new since it was made. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = name(modelClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        }
        c.close();
        for (Field f : fields(modelClass)) {
            String column = f.getName().toLowerCase();
            if (!isId(f) && !columns.contains(column)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type(f));
                columns.add(column);
            }
        }
        return db;
    }

    private static ContentValues values(Object model, boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (isId(f) || changedOnly && (v == null || v.equals(0) || v.equals(0L) || v.equals((short) 0)
                        || v.equals(false) || v.equals(0f) || v.equals(0d))) {
                    continue;
                }
                String column = f.getName().toLowerCase();
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number && type(f).equals("REAL")) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    values.put(column, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void setId(Object model, long id) {
        try {
            for (Field f : fields(model.getClass())) {
                if (isId(f)) {
                    setNumber(f, model, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setNumber(Field f, Object item, long v) throws IllegalAccessException {
        if (f.getType() == int.class) {
            f.setInt(item, (int) v);
        } else {
            f.setLong(item, v);
        }
    }

    private static void read(Field f, Object item, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(item, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(item, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(item, c.getLong(i));
        } else if (t == short.class) {
            f.setShort(item, c.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(item, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(item, c.getFloat(i));
        } else {
            f.set(item, c.getDouble(i));
        }
    }
}
