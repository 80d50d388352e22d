// Stand-in for the platform loader service's module kinds (loader service not available).
package com.elraro.loader;

public class SkyLoaderServiceDefs {
	public enum LoaderModule {
		MODULE
	}
}
