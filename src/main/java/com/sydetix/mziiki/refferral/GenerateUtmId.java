/*
 * Builds a campaign id string from a campaign link's query parameters.
 */
package com.sydetix.mziiki.refferral;

import android.content.Context;
import android.net.Uri;

public class GenerateUtmId {
	public Context context;
	public GenerateUtmId(Context context) {
		this.context=context;
	}
	
	/**
	 * utm_compaignId wins when the URI text contains that name, with an empty value giving null.
	 * Otherwise the parts are joined, e.g. source=a, medium=b, campaign=c gives "zcaczsoazmeb",
	 * and a missing part appears as "null".
	 */
	public String generateUtmId(Uri data){
		String utmId;
		if (data.toString().contains("utm_compaignId")) {
			utmId = data.getQueryParameter("utm_compaignId");
			if (utmId != null && utmId.length() > 0) {
				return utmId;
			}else {
				return null;
			}
		}else {
			String source = data.getQueryParameter("utm_source");
			
			String medium = data.getQueryParameter("utm_medium");
			
			String campaign = data.getQueryParameter("utm_campaign");
			
			utmId = "zca"+campaign + "zso"+source+ "zme"+medium;
			return utmId;
		}
	}
}
