// Stand-in for the maker's web SDK: asks which installed modules have a newer version.
package com.obbetia.webSDK.webservice.movieUpGrade;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.RestClient;

import java.util.List;

public class MovieUpGradeService {
	private final String server;

	public MovieUpGradeService(String server) {
		this.server = server;
	}

	public List<MovieUpgradeDomain> getMovieUpgradeList(String mac, String model, String chip, List<ModuleParams> modules) {
		String body = RestClient.get(server, "/upgrade/movie", RestClient.params("mac", mac, "model", model, "chip", chip,
				"modules", JSON.toJSONString(modules)));
		return body == null ? null : JSON.parseArray(body, MovieUpgradeDomain.class);
	}
}
