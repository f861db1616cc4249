/* Stand-in for the outside bwc module, which can't be had here. */
package com.use.bwc;

public interface BwcInitCallback {
	void initOperator(String type);
}
