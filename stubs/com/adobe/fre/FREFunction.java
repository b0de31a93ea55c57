// Stand-in for the Adobe AIR runtime's Java API, which no registry serves: the type of a context's functions.
package com.adobe.fre;

public interface FREFunction {
}
