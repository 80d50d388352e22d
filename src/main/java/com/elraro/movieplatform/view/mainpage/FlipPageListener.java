/*
 * Callback contract through which content pages ask their host to flip pages and show edge arrows.
 */
package com.elraro.movieplatform.view.mainpage;

/**
 * 翻页的自定义监听器
 */
public interface FlipPageListener {
	public enum Direction {
		LEFT, RIGHT, UP, DOWN
	}

	public void flipPage(Direction direction, float value, float direValue);
	
	public void setArrowImageVisible(boolean isLeft, boolean visible);
	
}
