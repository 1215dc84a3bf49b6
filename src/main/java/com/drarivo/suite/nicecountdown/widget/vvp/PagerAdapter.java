/*
 * Base adapter that supplies pages to a pager. Each ViewGroup-typed method forwards to a
 * View-typed overload, so a subclass may override either form. Only getCount and isViewFromObject
 * are abstract, yet instantiateItem and destroyItem throw unless one of their overloads is
 * overridden. Observers live in a DataSetObservable whose register and unregister methods are
 * package-private.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
    
    private DataSetObservable observable = new DataSetObservable();
    
    public void startUpdate(ViewGroup container) {
        // The upcast selects the View overload at compile time; without it the call would resolve
        // to this same method and recurse without end.
        startUpdate((View) container);
    }
    
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }
    
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }
    
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }
    
    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }
    
    public void startUpdate(View container) {
    }
    
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }
    
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }
    
    public void setPrimaryItem(View container, int position, Object object) {
    }
    
    public void finishUpdate(View container) {
    }
    
    public abstract int getCount();
    
    public abstract boolean isViewFromObject(View view, Object object);
    
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    
    /**
     * Returns -1 for every object unless overridden.
     */
    public int getItemPosition(Object object) {
        return -1;
    }
    
    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
    
    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
