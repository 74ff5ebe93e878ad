package com.prinerel.utils.types;

/**
 * One location for the text analysis server to resolve: userLoc is a free-text address, or
 * "lat,long" when useLatLong is set. The server fills result, or leaves it null if unresolved.
 */
public class IRLocationSrvIO {

	public static class Result {
		private String[] admin;
		private String country;

		public Result(String[] admin, String country) {
			this.admin = admin;
			this.country = country;
		}

		/** admin[0] is the state, admin[1] the city. */
		public String[] getAdmin() {
			return admin;
		}

		public String getCountry() {
			return country;
		}
	}

	public String userLoc;
	public boolean useLatLong;
	public String timezone;
	public Result result;
}
