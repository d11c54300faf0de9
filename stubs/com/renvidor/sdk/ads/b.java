// A stand-in for the RenviDor ads SDK's ad listener (b), written from its callers.
package com.renvidor.sdk.ads;

public class b {
	// Called when an ad has loaded.
	public void a() {
	}
}
