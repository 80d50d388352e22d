// Stand-in for the vendor's TV API library: kinds of passport users.
package com.velreren.tvapi.model;

public enum UserType {
	COMMON, VIP
}
