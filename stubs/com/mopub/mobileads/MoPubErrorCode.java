// A stand-in for MoPub's MoPubErrorCode, written from its callers.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL, NETWORK_INVALID_STATE, INTERNAL_ERROR
}
