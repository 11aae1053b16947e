/*
 * Orders float arrays by their first element, largest first, treating equal first elements as
 * ties.
 */
package com.callenor.ninesquids;

import java.util.Comparator;

class FloatArrayComparator implements Comparator<float[]>
{
	public int compare(float [] f1, float [] f2)
	{
		int result = 0; //default
		if(f2[0] < f1[0])
			result = -1;
		else if(f2[0] > f1[0])
			result = 1;
		return result;
	}
}
