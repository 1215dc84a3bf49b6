package com.activeandroid;

import java.io.Serializable;

/**
 * Part of the ActiveAndroid stand-in: base class of the stored models. A model without an id is
 * inserted by save, one with an id updates its row. Only the id is kept besides the subclass's
 * fields, so Serializable subclasses keep their row when they are passed around.
 */
public abstract class Model implements Serializable {

    private static final long serialVersionUID = 1L;

    Long mId;

    public final Long getId() {
        return mId;
    }

    public final void save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(info.name, null, info.toValues(this));
        } else {
            ActiveAndroid.getDatabase().update(info.name, info.toValues(this), "Id = ?",
                    new String[]{mId.toString()});
        }
    }

    public final void delete() {
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(info.name, "Id = ?", new String[]{String.valueOf(mId)});
    }

    /**
     * Two stored models are equal when they are rows of the same table with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (mId == null || obj == null || obj.getClass() != getClass()) {
            return this == obj;
        }
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : getClass().hashCode() * 31 + mId.hashCode();
    }
}
