package com.drarivo.suite.nicecountdown.widget.vvp;

import java.util.Comparator;

/**
 * Orders ItemInfo by ascending position. Any other element type fails the cast with
 * ClassCastException.
 */
final class ItemInfoComparator implements Comparator
{
	
	@Override
	public int compare(Object object, Object object1)
	{
		return compareByPosition((VerticalViewPager.ItemInfo)object, (VerticalViewPager.ItemInfo)object1);
	}
	
	public int compareByPosition(VerticalViewPager.ItemInfo iteminfo, VerticalViewPager.ItemInfo iteminfo1)
	{
		return iteminfo.position - iteminfo1.position;
	}
	
}
