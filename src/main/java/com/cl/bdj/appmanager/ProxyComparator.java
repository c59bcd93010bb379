/*
 * A Comparator for Long objects only: any other argument type fails with ClassCastException at the
 * casts, and equal values compare as 0.
 */
package com.cl.bdj.appmanager;

import java.util.Comparator;

// Orders Long values from largest to smallest.
class ProxyComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		long firstValue = ((Long)first).longValue();
		long secondValue = ((Long)second).longValue();
		
		if(firstValue<secondValue) return 1;
		if(firstValue>secondValue) return -1;
		
		return 0;
	}

}
