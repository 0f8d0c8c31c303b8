// Stand-in for the outside Google AdMob SDK: holds only the ErrorCode type that AdListener names.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { }
}
