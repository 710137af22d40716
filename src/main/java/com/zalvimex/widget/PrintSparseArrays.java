/*
 * Builds debug strings of the form {key => value, ...} for SparseArray and SparseBooleanArray. A
 * SparseBooleanArray value inside a SparseArray is printed through the boolean variant, as in {3
 * => {1 => true}}. A null array gives "null" and an empty one gives "{}".
 */
package com.zalvimex.widget;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PrintSparseArrays {

	public static String sparseArrayToString(SparseArray<?> arr){
		StringBuilder sb = new StringBuilder();
		if(arr == null)
			return "null";
		sb.append('{');
			for(int i = 0; i < arr.size(); i++){
				sb.append(arr.keyAt(i));
				sb.append(" => ");
				// if the array contains nulls then give null else give values
				if(arr.valueAt(i) == null){
					sb.append("null");
				}
				else {
					Object val = arr.valueAt(i);
					if (val instanceof SparseBooleanArray) {
						//handle SparseBooleanArray
						sb.append(sparseBooleanArrayToString((SparseBooleanArray) val));
					} else {
						sb.append(arr.valueAt(i).toString());
					}
				}
				// The comma goes only between entries, so a single entry prints as {5 => x}.
				if(i < arr.size() - 1){
					sb.append(", ");
				}
			}
		
		sb.append('}');
		
		return sb.toString();
	}
	public static String sparseBooleanArrayToString(SparseBooleanArray arr){
		StringBuilder sb = new StringBuilder();
		if(arr == null)
			return "null";
		sb.append('{');
			// Entries come out in ascending key order, as keyAt returns them.
			for(int i = 0; i < arr.size(); i++){
				sb.append(arr.keyAt(i));
				sb.append(" => ");
					sb.append(arr.valueAt(i));
				
				if(i < arr.size() - 1){
					sb.append(", ");
				}
			}
		
		sb.append('}');
		
		return sb.toString();
	}

}
