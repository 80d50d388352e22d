// Stand-in for the maker's web SDK: the recommendation home desktop (also the child desktop).
package com.obbetia.webSDK.webservice.personalized;

import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;

public class DesktopQiyi {
	public PathObject[] recommendL;
	public PathObject[] recommendR;
	public PathObject[] recommend;
}
