// Stand-in for the vendor's player SDK: the definitions of a list of engine stream values.
package com.velreren.video.player.data;

import java.util.ArrayList;
import java.util.List;

public class BitStreamDefinitions {
	private final List<Definition> definitions = new ArrayList<Definition>();

	/** Unknown values are left out; null gives an empty list. */
	public BitStreamDefinitions(int[] bitStreams) {
		if (bitStreams != null) {
			for (int value : bitStreams) {
				Definition d = Definition.get(value);
				if (d != null) {
					definitions.add(d);
				}
			}
		}
	}

	public List<Definition> getDefinitions() {
		return definitions;
	}
}
