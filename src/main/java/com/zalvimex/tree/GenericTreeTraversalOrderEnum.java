package com.zalvimex.tree;

public enum GenericTreeTraversalOrderEnum {

	//pre order - root,left,right & post-order - left,right,root
	PRE_ORDER, POST_ORDER
}
