// Stand-in for the maker's web SDK: makes the upgrade service clients for one server.
package com.obbetia.webSDK.factory;

import com.obbetia.webSDK.webservice.movieUpGrade.MovieUpGradeService;
import com.obbetia.webSDK.webservice.upgrade.UpgradeService;

public class WebSimpleFactory {
	private final String server;

	private WebSimpleFactory(String server) {
		this.server = server;
	}

	public static WebSimpleFactory getInstance(String server) {
		return new WebSimpleFactory(server);
	}

	public MovieUpGradeService createMovieUpGradeService() {
		return new MovieUpGradeService(server);
	}

	public UpgradeService createUpgradeService() {
		return new UpgradeService(server);
	}
}
