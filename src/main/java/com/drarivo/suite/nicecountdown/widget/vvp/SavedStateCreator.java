/*
 * Parcel callbacks that rebuild VerticalViewPager.SavedState. createFromParcel hands the parcel
 * and class loader to the SavedState constructor, and newArray allocates the typed array a
 * Parcelable creator needs.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
  implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState>
{
  public VerticalViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classloader)
  {
    return createSavedState(parcel, classloader);
  }
  
  /**
   * Returns an array of size nulls, as Parcelable creators require.
   */
  public VerticalViewPager.SavedState[] newArray(int size)
  {
    return newSavedStateArray(size);
  }
  
  public VerticalViewPager.SavedState createSavedState(Parcel parcel, ClassLoader classloader)
  {
    return new VerticalViewPager.SavedState(parcel, classloader);
  }
  
  public VerticalViewPager.SavedState[] newSavedStateArray(int size)
  {
    return new VerticalViewPager.SavedState[size];
  }
}
