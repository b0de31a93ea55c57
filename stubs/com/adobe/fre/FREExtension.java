// Stand-in for the Adobe AIR runtime's Java API, which no registry serves: only the members this project uses.
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String contextType);

	void initialize();

	void dispose();
}
