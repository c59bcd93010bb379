package com.cl.bdj.appmanager;

import java.util.Comparator;

// Orders Long values from largest to smallest.
class ProxyComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be Long; any other type throws ClassCastException.
		long arg = ((Long)arg0).longValue();
		long arg_ = ((Long)arg1).longValue();
		
		if(arg<arg_) return 1;
		if(arg>arg_) return -1;
		
		return 0;
	}

}
