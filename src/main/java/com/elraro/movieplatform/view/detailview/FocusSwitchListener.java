/*
 * Callback that hands focus over from a view in a given EpisodesView.Direction at a position.
 */
package com.elraro.movieplatform.view.detailview;

import android.view.View;

public interface FocusSwitchListener {

    void handoverFocus( View request, EpisodesView.Direction effectView,int position);
}
