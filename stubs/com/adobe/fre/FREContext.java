// Stand-in for the Adobe AIR runtime's Java API, which no registry serves: only the members this project uses.
package com.adobe.fre;

import java.util.Map;

public abstract class FREContext {
	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
