package com.drarivo.suite.nicecountdown.widget.vvp;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Creator callbacks for VerticalViewPager.SavedState; the class loader is passed on to the
 * SavedState constructor.
 */
final class SavedStateCreator
  implements ParcelableCompatCreatorCallbacks
{
  public Object createFromParcel(Parcel parcel, ClassLoader classloader)
  {
    return createSavedState(parcel, classloader);
  }
  
  /**
   * Returns an array of i nulls, as Parcelable creators require.
   */
  public Object[] newArray(int i)
  {
    return newSavedStateArray(i);
  }
  
  public VerticalViewPager.SavedState createSavedState(Parcel parcel, ClassLoader classloader)
  {
    return new VerticalViewPager.SavedState(parcel, classloader);
  }
  
  public VerticalViewPager.SavedState[] newSavedStateArray(int i)
  {
    return new VerticalViewPager.SavedState[i];
  }
}
