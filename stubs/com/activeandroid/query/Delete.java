package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Part of the ActiveAndroid stand-in: starts a query that deletes the matching rows.
 */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
