/*
 * Maps a model class to a table: the constructor collects @Column fields up to Model, and of()
 * caches that and runs CREATE TABLE on first use, whereas ActiveAndroid builds its models' tables
 * when the database is created.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the ActiveAndroid stand-in: the table of one model class, read from its annotations.
 * The table is created when the class is first used. int, long, String and Date fields are stored
 * (a Date as its milliseconds).
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    final String name;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<?> type) {
        name = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : info.fields) {
                Column column = field.getAnnotation(Column.class);
                sql.append(", ").append(column.name())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
                if (column.unique()) {
                    sql.append(" UNIQUE ON CONFLICT REPLACE");
                }
            }
            ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
            TABLES.put(type, info);
        }
        return info;
    }

    static synchronized void clear() {
        TABLES.clear();
    }

    public String getName() {
        return name;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Number) {
                    // Every Number is stored as a long, so float and double values lose their
                    // fraction, whereas ActiveAndroid keeps them in REAL columns.
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Class<? extends Model> type, Cursor cursor) {
        try {
            Model model = type.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : fields) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (fieldType == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (fieldType == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (cursor.isNull(index)) {
                    field.set(model, null);
                } else if (fieldType == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return (T) model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
