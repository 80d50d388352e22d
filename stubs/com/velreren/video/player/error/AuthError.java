// Stand-in for the vendor's player SDK: a video that did not pass the player's check.
package com.velreren.video.player.error;

import com.velreren.video.player.util.job.JobError;

public class AuthError extends PlayerError {
	public AuthError(JobError error) {
		super("AUTH", error.getCode(), 0, error.getMessage());
	}
}
