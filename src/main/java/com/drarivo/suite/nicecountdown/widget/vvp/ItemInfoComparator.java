package com.drarivo.suite.nicecountdown.widget.vvp;

import java.util.Comparator;

/**
 * Orders ItemInfo by ascending position. Through a raw Comparator, any other element type fails
 * with ClassCastException.
 */
final class ItemInfoComparator implements Comparator<VerticalViewPager.ItemInfo>
{
	
	@Override
	public int compare(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs)
	{
		return compareByPosition(lhs, rhs);
	}
	
	public int compareByPosition(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs)
	{
		return lhs.position - rhs.position;
	}
	
}
