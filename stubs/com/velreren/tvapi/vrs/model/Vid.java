// Stand-in for the vendor's TV API library: one stream of a play-address reply.
package com.velreren.tvapi.vrs.model;

public class Vid {
	/** Stream (bitstream) value. */
	public int vd;
	public String m3utx;
}
