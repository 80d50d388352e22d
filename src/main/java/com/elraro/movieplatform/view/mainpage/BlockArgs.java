/*
 * Holds the unshadowed tile sizes in pixels, each a design value divided by resolutionDiv and
 * truncated once at class load. Also defines the BlockType enum that Block.setBlockSize maps onto
 * these sizes.
 */
package com.elraro.movieplatform.view.mainpage;

import com.elraro.movieplatform.MoviePlatformActivity;

public class BlockArgs {

	protected static float div = MoviePlatformActivity.resolutionDiv;

	/*
	 * 无阴影时的块的宽度
	 */
	protected static int widthA = (int) (381 / div);
	protected static int widthB = (int) (486 / div);

	/*
	 * 无阴影时的块的间隔
	 */
	protected static int spacing = (int) (10 / div);

	/*
	 * 无阴影时的块的高度
	 */
	protected static int height = (int) (615 / div);
	// 1/3高度
	protected static int heightA_1_3 = (int) (198 / div);

	public static enum BlockType {
		BLOCK_A_1_3, BLOCK_A_2_3, BLOCK_A_1, BLOCK_2A, BLOCK_B_1_2, BLOCK_B_1_4,
	}

}
