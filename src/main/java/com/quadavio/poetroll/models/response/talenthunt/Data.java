/*
 * Groups the three poem sections of one response, each parsed into its own item type from a
 * differently cased JSON key.
 */
package com.quadavio.poetroll.models.response.talenthunt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

	/**
	 * A section absent from the JSON leaves its list null rather than empty.
	 */
	@SerializedName("Most_viewed_poems")
	private List<MostViewedPoemsItem> mostViewedPoems;

	@SerializedName("recent_poems")
	private List<RecentPoemsItem> recentPoems;

	@SerializedName("TalentHunt")
	private List<TalentHuntItem> talentHunt;

	public List<MostViewedPoemsItem> getMostViewedPoems(){
		return mostViewedPoems;
	}

	public List<RecentPoemsItem> getRecentPoems(){
		return recentPoems;
	}

	public List<TalentHuntItem> getTalentHunt(){
		return talentHunt;
	}
}
