/*
 * Holds the app's custom C2D message permission name as a constant.
 */
package com.galmelio;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.galmelio.permission.C2D_MESSAGE";
	}
}
