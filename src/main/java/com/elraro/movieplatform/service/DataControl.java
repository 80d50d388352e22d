/*
 * Exposes a UI data API and a home data API to any code that holds an implementation.
 */
package com.elraro.movieplatform.service;

import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.data.UIDataApi;

public interface DataControl {
    public UIDataApi getApi();
    
    public HomeDataApi getHomeApi();
}
