// Stand-in for the Google Mobile Ads request: it only carries the child-directed tag.
package com.google.android.gms.ads;

public final class AdRequest {
	private final boolean childDirected;

	private AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	boolean isChildDirected() {
		return childDirected;
	}

	public static final class Builder {
		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
