/*
 * Abstract contract for an indexed collection giving a count, per-position titles and items.
 */
package com.elraro.movieplatform.view.adapter;

public abstract class TittleAdapter {
	public abstract String getTittle(int position);
	public abstract int getCount();
	public abstract Object getItem(int position);
}
