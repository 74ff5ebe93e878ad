/*
 * Social account kinds with explicit integer codes, mapped in both directions by two switches. The
 * switches must be kept in step. Codes 7 and 8 are not assigned, so getValFromInt returns null for
 * them.
 */
package com.prinerel.bms.types;

public enum SocialAccountType {
	Twitter,
	Facebook,
	LinkedIn,
	MySpace,		
	RSSAndCustom,
	FBPages,
	GooglePlus,
	LinkedInGroup,
	YouTube,
	GPPages, // google plus pages
	GA, // google analytics
	Bitly,
	SalesForce,
	LinkedCompPage,
	Tumblr,
	Weibo,
	Instagram;
	
	
	/**
	 * Codes do not follow ordinals from GooglePlus on (ordinal 6, code 9). A new constant without
	 * a case here returns null.
	 */
	public Integer getIntVal(){
		switch(this){
			case Twitter:
				return 1;
			case Facebook:
				return 2;
			case LinkedIn:
				return 3;
			case MySpace:
				return 4;
			case RSSAndCustom:
				return 5;
			case FBPages:
				return 6;
			case GooglePlus:
				return 9;
			case LinkedInGroup:
				return 10;
			case YouTube:
				return 11;
			case GPPages:
				return 12;
			case GA:
				return 13;
			case Bitly:
				return 14;
			case SalesForce:
				return 15;
			case LinkedCompPage:
				return 16;
			case Tumblr:
				return 17;
			case Weibo:
				return 18;
			case Instagram:
				return 19;
			default:
				return null;
		}
	}
	
	/**
	 * Inverse of getIntVal. Any code not listed, including 0, 7 and 8, returns null rather than
	 * throwing.
	 */
	public static SocialAccountType getValFromInt(int i){
		switch(i){
		case 1:
			return Twitter;
		case 2:
			return Facebook;
		case 3:
			return LinkedIn;
		case 4:
			return MySpace;
		case 5:
			return RSSAndCustom;
		case 6:
			return FBPages;
		case 9:
			return GooglePlus;
		case 10:
			return LinkedInGroup;
		case 11:
			return YouTube;
		case 12:
			return GPPages;
		case 13:
			return GA;
		case 14:
			return Bitly;
		case 15:
			return SalesForce;
		case 16:
			return LinkedCompPage;
		case 17:
			return Tumblr;
		case 18:
			return Weibo;
		case 19:
			return Instagram;
		default:
			return null;
		}
	}
}
