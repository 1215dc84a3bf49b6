package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Part of the ActiveAndroid stand-in: starts a query that reads whole rows as models.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
