package com.sysafen.sdk;

public class AdsorbUtils {
	// true when the class can be loaded at run time
	public static boolean doesClassExist(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
