// Stand-in for the Google Mobile Ads banner sizes: only the one Skeet asks for, with the height
// a banner takes on the screen.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize("smart banner", 50);

	private final String name;
	final int heightDp;

	private AdSize(String name, int heightDp) {
		this.name = name;
		this.heightDp = heightDp;
	}

	@Override
	public String toString() {
		return name;
	}
}
